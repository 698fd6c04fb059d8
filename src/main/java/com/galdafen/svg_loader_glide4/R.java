package com.galdafen.svg_loader_glide4;

public final class R {
	private R() {
	}

	public static final class attr {
		public static final int font = 2130969001;
		public static final int fontProviderAuthority = 2130969003;
		public static final int fontProviderCerts = 2130969004;
		public static final int fontProviderFetchStrategy = 2130969005;
		public static final int fontProviderFetchTimeout = 2130969006;
		public static final int fontProviderPackage = 2130969007;
		public static final int fontProviderQuery = 2130969008;
		public static final int fontStyle = 2130969009;
		public static final int fontWeight = 2130969011;

		private attr() {
		}
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2131034112;

		private bool() {
		}
	}

	public static final class color {
		public static final int notification_action_color_filter = 2131099874;
		public static final int notification_icon_bg_color = 2131099875;
		public static final int ripple_material_light = 2131099890;
		public static final int secondary_text_default_material_light = 2131099893;

		private color() {
		}
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 2131165271;
		public static final int compat_button_inset_vertical_material = 2131165272;
		public static final int compat_button_padding_horizontal_material = 2131165273;
		public static final int compat_button_padding_vertical_material = 2131165274;
		public static final int compat_control_corner_material = 2131165275;
		public static final int notification_action_icon_size = 2131165540;
		public static final int notification_action_text_size = 2131165541;
		public static final int notification_big_circle_margin = 2131165542;
		public static final int notification_content_margin_start = 2131165543;
		public static final int notification_large_icon_height = 2131165544;
		public static final int notification_large_icon_width = 2131165545;
		public static final int notification_main_column_padding_top = 2131165546;
		public static final int notification_media_narrow_margin = 2131165547;
		public static final int notification_right_icon_size = 2131165548;
		public static final int notification_right_side_padding_top = 2131165549;
		public static final int notification_small_icon_background_padding = 2131165550;
		public static final int notification_small_icon_size_as_large = 2131165551;
		public static final int notification_subtext_size = 2131165552;
		public static final int notification_top_pad = 2131165553;
		public static final int notification_top_pad_large_text = 2131165554;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int notification_action_background = 2131230928;
		public static final int notification_bg = 2131230929;
		public static final int notification_bg_low = 2131230930;
		public static final int notification_bg_low_normal = 2131230931;
		public static final int notification_bg_low_pressed = 2131230932;
		public static final int notification_bg_normal = 2131230933;
		public static final int notification_bg_normal_pressed = 2131230934;
		public static final int notification_icon_background = 2131230935;
		public static final int notification_template_icon_bg = 2131230936;
		public static final int notification_template_icon_low_bg = 2131230937;
		public static final int notification_tile_bg = 2131230938;
		public static final int notify_panel_notification_icon_bg = 2131230939;

		private drawable() {
		}
	}

	public static final class id {
		public static final int action_container = 2131361852;
		public static final int action_divider = 2131361854;
		public static final int action_image = 2131361855;
		public static final int action_text = 2131361861;
		public static final int actions = 2131361862;
		public static final int async = 2131361878;
		public static final int blocking = 2131361889;
		public static final int chronometer = 2131361918;
		public static final int forever = 2131362038;
		public static final int icon = 2131362085;
		public static final int icon_group = 2131362086;
		public static final int info = 2131362097;
		public static final int italic = 2131362099;
		public static final int line1 = 2131362113;
		public static final int line3 = 2131362114;
		public static final int normal = 2131362213;
		public static final int notification_background = 2131362214;
		public static final int notification_main_column = 2131362215;
		public static final int notification_main_column_container = 2131362216;
		public static final int right_icon = 2131362295;
		public static final int right_side = 2131362296;
		public static final int tag_transition_group = 2131362405;
		public static final int text = 2131362412;
		public static final int text2 = 2131362413;
		public static final int time = 2131362428;
		public static final int title = 2131362429;

		private id() {
		}
	}

	public static final class integer {
		public static final int status_bar_notification_info_maxnum = 2131427349;

		private integer() {
		}
	}

	public static final class layout {
		public static final int notification_action = 2131558524;
		public static final int notification_action_tombstone = 2131558525;
		public static final int notification_template_custom_big = 2131558532;
		public static final int notification_template_icon_group = 2131558533;
		public static final int notification_template_part_chronometer = 2131558537;
		public static final int notification_template_part_time = 2131558538;

		private layout() {
		}
	}

	public static final class string {
		public static final int status_bar_notification_info_overflow = 2131820805;

		private string() {
		}
	}

	public static final class style {
		public static final int TextAppearance_Compat_Notification = 2131886436;
		public static final int TextAppearance_Compat_Notification_Info = 2131886437;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131886439;
		public static final int TextAppearance_Compat_Notification_Time = 2131886442;
		public static final int TextAppearance_Compat_Notification_Title = 2131886444;
		public static final int Widget_Compat_NotificationActionContainer = 2131886674;
		public static final int Widget_Compat_NotificationActionText = 2131886675;

		private style() {
		}
	}

	public static final class styleable {
		public static final int[] FontFamily = {
				2130969003,
				2130969004,
				2130969005,
				2130969006,
				2130969007,
				2130969008
		};
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] FontFamilyFont = {
				16844082,
				16844083,
				16844095,
				16844143,
				16844144,
				2130969001,
				2130969009,
				2130969010,
				2130969011,
				2130969565
		};
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;

		private styleable() {
		}
	}
}
