package com.mintegral.msdk.intervideo;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int mintegral_cm_backward = 2131099872;
    public static final int mintegral_cm_backward_disabled = 2131099873;
    public static final int mintegral_cm_backward_nor = 2131099874;
    public static final int mintegral_cm_backward_selected = 2131099875;
    public static final int mintegral_cm_end_animation = 2131099876;
    public static final int mintegral_cm_exits = 2131099877;
    public static final int mintegral_cm_exits_nor = 2131099878;
    public static final int mintegral_cm_exits_selected = 2131099879;
    public static final int mintegral_cm_forward = 2131099880;
    public static final int mintegral_cm_forward_disabled = 2131099881;
    public static final int mintegral_cm_forward_nor = 2131099882;
    public static final int mintegral_cm_forward_selected = 2131099883;
    public static final int mintegral_cm_head = 2131099884;
    public static final int mintegral_cm_highlight = 2131099885;
    public static final int mintegral_cm_progress = 2131099886;
    public static final int mintegral_cm_refresh = 2131099887;
    public static final int mintegral_cm_refresh_nor = 2131099888;
    public static final int mintegral_cm_refresh_selected = 2131099889;
    public static final int mintegral_cm_tail = 2131099890;

    private drawable() {}
  }

  public static final class style {
    public static final int AppBaseTheme = 2131492869;
    public static final int MintegralAppTheme = 2131493027;

    private style() {}
  }

  public static final class xml {
    public static final int mtg_provider_paths = 2131623940;
    public static final int network_security_config = 2131623941;

    private xml() {}
  }
}
