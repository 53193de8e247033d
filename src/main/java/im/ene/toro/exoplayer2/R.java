package im.ene.toro.exoplayer2;

public final class R {
  public static final class attr {
    public static final int controller_layout_id = 0x7f04008c;
    public static final int default_artwork = 0x7f040094;
    public static final int fastforward_increment = 0x7f0400b9;
    public static final int layoutManager = 0x7f0400e5;
    public static final int player_layout_id = 0x7f040114;
    public static final int resize_mode = 0x7f040129;
    public static final int reverseLayout = 0x7f04012a;
    public static final int rewind_increment = 0x7f04012b;
    public static final int show_timeout = 0x7f040143;
    public static final int spanCount = 0x7f040146;
    public static final int stackFromEnd = 0x7f04014c;
    public static final int surface_type = 0x7f040159;
    public static final int tx2_resizeMode = 0x7f04019a;
    public static final int tx2_surfaceType = 0x7f04019b;
    public static final int use_artwork = 0x7f0401ad;
    public static final int use_controller = 0x7f0401ae;
  }
  public static final class bool {
    public static final int use_texture_view = 0x7f050005;
  }
  public static final class dimen {
    public static final int exo_media_button_height = 0x7f070096;
    public static final int exo_media_button_width = 0x7f070097;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700a3;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700a4;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700a5;
  }
  public static final class drawable {
    public static final int exo_controls_fastforward = 0x7f08009c;
    public static final int exo_controls_next = 0x7f08009d;
    public static final int exo_controls_pause = 0x7f08009e;
    public static final int exo_controls_play = 0x7f08009f;
    public static final int exo_controls_previous = 0x7f0800a0;
    public static final int exo_controls_rewind = 0x7f0800a1;
  }
  public static final class id {
    public static final int Default = 0x7f090002;
    public static final int SurfaceView = 0x7f090007;
    public static final int TextureView = 0x7f090008;
    public static final int auto = 0x7f090028;
    public static final int exo_artwork = 0x7f090084;
    public static final int exo_content_frame = 0x7f090085;
    public static final int exo_controller_placeholder = 0x7f090086;
    public static final int exo_duration = 0x7f090087;
    public static final int exo_ffwd = 0x7f090088;
    public static final int exo_next = 0x7f090089;
    public static final int exo_overlay = 0x7f09008a;
    public static final int exo_pause = 0x7f09008b;
    public static final int exo_play = 0x7f09008c;
    public static final int exo_position = 0x7f09008d;
    public static final int exo_prev = 0x7f09008e;
    public static final int exo_progress = 0x7f09008f;
    public static final int exo_rew = 0x7f090090;
    public static final int exo_shutter = 0x7f090091;
    public static final int exo_subtitles = 0x7f090092;
    public static final int fill = 0x7f090095;
    public static final int fit = 0x7f090098;
    public static final int fixedHeight = 0x7f09009b;
    public static final int fixedWidth = 0x7f09009c;
    public static final int fixed_height = 0x7f09009d;
    public static final int fixed_width = 0x7f09009e;
    public static final int item_touch_helper_previous_elevation = 0x7f0900c9;
    public static final int none = 0x7f090158;
    public static final int surface_view = 0x7f0901cb;
    public static final int texture_view = 0x7f0901e1;
  }
  public static final class layout {
    public static final int exo_playback_control_view = 0x7f0b005a;
    public static final int exo_simple_player_view = 0x7f0b005b;
  }
  public static final class string {
    public static final int app_name = 0x7f0e0029;
    public static final int error_drm_not_supported = 0x7f0e0097;
    public static final int error_drm_unknown = 0x7f0e0098;
    public static final int error_drm_unsupported_scheme = 0x7f0e0099;
    public static final int error_instantiating_decoder = 0x7f0e009a;
    public static final int error_no_decoder = 0x7f0e009b;
    public static final int error_no_secure_decoder = 0x7f0e009c;
    public static final int error_querying_decoders = 0x7f0e009d;
    public static final int error_unsupported_audio = 0x7f0e009e;
    public static final int error_unsupported_video = 0x7f0e009f;
    public static final int exo_controls_fastforward_description = 0x7f0e00a1;
    public static final int exo_controls_next_description = 0x7f0e00a2;
    public static final int exo_controls_pause_description = 0x7f0e00a3;
    public static final int exo_controls_play_description = 0x7f0e00a4;
    public static final int exo_controls_previous_description = 0x7f0e00a5;
    public static final int exo_controls_rewind_description = 0x7f0e00a6;
    public static final int exo_controls_stop_description = 0x7f0e00a7;
  }
  public static final class style {
    public static final int ExoMediaButton = 0x7f0f00b2;
    public static final int ExoMediaButton_FastForward = 0x7f0f00b3;
    public static final int ExoMediaButton_Next = 0x7f0f00b4;
    public static final int ExoMediaButton_Pause = 0x7f0f00b5;
    public static final int ExoMediaButton_Play = 0x7f0f00b6;
    public static final int ExoMediaButton_Previous = 0x7f0f00b7;
    public static final int ExoMediaButton_Rewind = 0x7f0f00b8;
  }
  public static final class styleable {
    public static final int[] AspectRatioFrameLayout = { 0x7f040129 };
    public static final int AspectRatioFrameLayout_resize_mode = 0;
    public static final int[] ExoPlayerView = { 0x7f040094, 0x7f040129, 0x7f040143, 0x7f040159, 0x7f0401ad, 0x7f0401ae };
    public static final int ExoPlayerView_default_artwork = 0;
    public static final int ExoPlayerView_resize_mode = 1;
    public static final int ExoPlayerView_show_timeout = 2;
    public static final int ExoPlayerView_surface_type = 3;
    public static final int ExoPlayerView_use_artwork = 4;
    public static final int ExoPlayerView_use_controller = 5;
    public static final int[] ExoVideoView = { 0x7f04019a, 0x7f04019b };
    public static final int ExoVideoView_tx2_resizeMode = 0;
    public static final int ExoVideoView_tx2_surfaceType = 1;
    public static final int[] PlaybackControlView = { 0x7f04008c, 0x7f0400b9, 0x7f04012b, 0x7f040143 };
    public static final int PlaybackControlView_controller_layout_id = 0;
    public static final int PlaybackControlView_fastforward_increment = 1;
    public static final int PlaybackControlView_rewind_increment = 2;
    public static final int PlaybackControlView_show_timeout = 3;
    public static final int[] RecyclerView = { 0x010100c4, 0x010100f1, 0x7f0400b4, 0x7f0400b5, 0x7f0400b6, 0x7f0400b7, 0x7f0400b8, 0x7f0400e5, 0x7f04012a, 0x7f040146, 0x7f04014c };
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 2;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
    public static final int RecyclerView_layoutManager = 7;
    public static final int RecyclerView_reverseLayout = 8;
    public static final int RecyclerView_spanCount = 9;
    public static final int RecyclerView_stackFromEnd = 10;
    public static final int[] SimpleExoPlayerView = { 0x7f04008c, 0x7f040094, 0x7f0400b9, 0x7f040114, 0x7f040129, 0x7f04012b, 0x7f040143, 0x7f040159, 0x7f0401ad, 0x7f0401ae };
    public static final int SimpleExoPlayerView_controller_layout_id = 0;
    public static final int SimpleExoPlayerView_default_artwork = 1;
    public static final int SimpleExoPlayerView_fastforward_increment = 2;
    public static final int SimpleExoPlayerView_player_layout_id = 3;
    public static final int SimpleExoPlayerView_resize_mode = 4;
    public static final int SimpleExoPlayerView_rewind_increment = 5;
    public static final int SimpleExoPlayerView_show_timeout = 6;
    public static final int SimpleExoPlayerView_surface_type = 7;
    public static final int SimpleExoPlayerView_use_artwork = 8;
    public static final int SimpleExoPlayerView_use_controller = 9;
  }
}
