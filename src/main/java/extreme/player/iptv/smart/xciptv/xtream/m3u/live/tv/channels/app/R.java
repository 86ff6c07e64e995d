package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int scale_down = 2130772012;
        public static final int scale_up = 2130772013;
        public static final int shake = 2130772014;
        public static final int slide_in_left_z = 2130772015;
        public static final int slide_in_right = 2130772016;
        public static final int slide_in_right_a = 2130772017;
        public static final int slide_in_right_z = 2130772018;
        public static final int slide_in_top = 2130772019;
        public static final int slide_out_bottom = 2130772020;
        public static final int slide_out_left = 2130772021;
        public static final int slide_out_left_z = 2130772022;
        public static final int slide_out_right = 2130772023;
        public static final int slide_out_right_z = 2130772024;

        private anim() {
        }
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903044;

        private array() {
        }
    }

    public static final class attr {
        public static final int oev_box_style = 2130969462;
        public static final int oev_length = 2130969463;
        public static final int oev_mask_character = 2130969464;
        public static final int oev_mask_input = 2130969465;
        public static final int oev_primary_color = 2130969466;
        public static final int oev_secondary_color = 2130969467;
        public static final int oev_text_color = 2130969468;
        public static final int srb_clearRatingEnabled = 2130969627;
        public static final int srb_clickable = 2130969628;
        public static final int srb_drawableEmpty = 2130969629;
        public static final int srb_drawableFilled = 2130969630;
        public static final int srb_isIndicator = 2130969631;
        public static final int srb_minimumStars = 2130969632;
        public static final int srb_numStars = 2130969633;
        public static final int srb_rating = 2130969634;
        public static final int srb_scrollable = 2130969635;
        public static final int srb_starHeight = 2130969636;
        public static final int srb_starPadding = 2130969637;
        public static final int srb_starWidth = 2130969638;
        public static final int srb_stepSize = 2130969639;

        private attr() {
        }
    }

    public static final class color {
        public static final int bg_10 = 2131099681;
        public static final int bg_5 = 2131099682;
        public static final int black = 2131099683;
        public static final int black_100 = 2131099684;
        public static final int colorsur = 2131099699;
        public static final int grey_20 = 2131099754;
        public static final int grey_40 = 2131099755;
        public static final int grey_60 = 2131099756;
        public static final int primary = 2131100413;
        public static final int primary_dark = 2131100414;
        public static final int purple_200 = 2131100423;
        public static final int purple_500 = 2131100424;
        public static final int purple_700 = 2131100425;
        public static final int red = 2131100426;
        public static final int stroke = 2131100433;
        public static final int teal_200 = 2131100440;
        public static final int teal_700 = 2131100441;
        public static final int white = 2131100444;

        private color() {
        }
    }

    public static final class drawable {
        public static final int arrow_right_alt = 2131230849;
        public static final int backspace = 2131230852;
        public static final int bg_accept_button = 2131230853;
        public static final int bg_btn_sleep_timer = 2131230854;
        public static final int bg_btn_sleep_timer_set = 2131230855;
        public static final int bg_button = 2131230856;
        public static final int bg_button_add = 2131230857;
        public static final int bg_button_add_playlis = 2131230858;
        public static final int bg_button_cance = 2131230859;
        public static final int bg_button_home = 2131230860;
        public static final int bg_button_m3u_urls = 2131230861;
        public static final int bg_button_xtrea_codes_api = 2131230862;
        public static final int bg_cancel = 2131230863;
        public static final int bg_circle = 2131230864;
        public static final int bg_circle_green = 2131230865;
        public static final int bg_circle_red = 2131230866;
        public static final int bg_circle_tran = 2131230867;
        public static final int bg_dialog_alert = 2131230868;
        public static final int bg_dialog_device = 2131230869;
        public static final int bg_dialog_video_error = 2131230870;
        public static final int bg_image_sort = 2131230871;
        public static final int bg_item_channel_cub = 2131230872;
        public static final int bg_item_channel_lin = 2131230873;
        public static final int bg_item_rate = 2131230874;
        public static final int bg_item_settings = 2131230875;
        public static final int bg_layou_search = 2131230876;
        public static final int bg_list_purchase = 2131230877;
        public static final int bg_list_sleep_timer = 2131230878;
        public static final int bg_list_to_player = 2131230879;
        public static final int bg_name_item = 2131230880;
        public static final int bg_next_button = 2131230881;
        public static final int bg_nr = 2131230882;
        public static final int bg_nr_sleep_timer = 2131230883;
        public static final int bg_passcode_blue = 2131230884;
        public static final int bg_passcode_red = 2131230885;
        public static final int bg_picker = 2131230886;
        public static final int bg_playlist_category_item = 2131230887;
        public static final int bg_purchase_active = 2131230888;
        public static final int bg_purchase_inactive = 2131230889;
        public static final int bg_rounded_left = 2131230890;
        public static final int bg_save = 2131230891;
        public static final int bg_save_85 = 2131230892;
        public static final int bg_select_icon_style = 2131230893;
        public static final int bg_select_icon_style_select = 2131230894;
        public static final int bg_sleep_timer = 2131230895;
        public static final int bg_sort = 2131230896;
        public static final int bg_trial = 2131230897;
        public static final int bg_video_error = 2131230898;
        public static final int bg_video_error_next = 2131230899;
        public static final int close_24px = 2131230908;
        public static final int cookie = 2131230909;
        public static final int cookiee = 2131230910;
        public static final int crown = 2131230911;
        public static final int custom_thumb = 2131230912;
        public static final int custom_thumb_prem = 2131230913;
        public static final int custom_track = 2131230914;
        public static final int custom_track_prem = 2131230915;
        public static final int drive_folder_upload = 2131230921;
        public static final int format_list_bulleted = 2131231001;
        public static final int ic_3_day_free_trial = 2131231002;
        public static final int ic_add = 2131231003;
        public static final int ic_add_2 = 2131231004;
        public static final int ic_arow_right = 2131231005;
        public static final int ic_arrow_back = 2131231006;
        public static final int ic_autorenew = 2131231008;
        public static final int ic_blocked = 2131231009;
        public static final int ic_chanal = 2131231016;
        public static final int ic_chanels_cast_select_blue = 2131231017;
        public static final int ic_channels_cast = 2131231018;
        public static final int ic_check_bold_24dp = 2131231019;
        public static final int ic_check_circle = 2131231020;
        public static final int ic_check_sort = 2131231021;
        public static final int ic_close_2 = 2131231024;
        public static final int ic_close_search = 2131231025;
        public static final int ic_exit_enter_passcode = 2131231026;
        public static final int ic_favorite_blue_gol = 2131231027;
        public static final int ic_favorite_blue_plin = 2131231028;
        public static final int ic_favorite_no_select = 2131231029;
        public static final int ic_favorite_select_true = 2131231030;
        public static final int ic_format_list_bulleted_blue = 2131231031;
        public static final int ic_format_list_bulleted_blue_bg = 2131231032;
        public static final int ic_format_list_bulleted_blue_bg_select = 2131231033;
        public static final int ic_grid_view = 2131231034;
        public static final int ic_grid_view_blue = 2131231035;
        public static final int ic_home = 2131231036;
        public static final int ic_import_playlist_url = 2131231037;
        public static final int ic_ios_pip = 2131231038;
        public static final int ic_launcher_background = 2131231040;
        public static final int ic_launcher_foreground = 2131231041;
        public static final int ic_launcher_foreground_1 = 2131231042;
        public static final int ic_launcher_foreground_2 = 2131231043;
        public static final int ic_lock_clos = 2131231044;
        public static final int ic_logo = 2131231045;
        public static final int ic_logo_channels = 2131231046;
        public static final int ic_more_vert = 2131231050;
        public static final int ic_no_check_circle = 2131231055;
        public static final int ic_one_time_payment = 2131231056;
        public static final int ic_pause = 2131231057;
        public static final int ic_person = 2131231058;
        public static final int ic_play = 2131231059;
        public static final int ic_play_single_stream = 2131231060;
        public static final int ic_playlist_tv_select = 2131231061;
        public static final int ic_playlists_passcode = 2131231062;
        public static final int ic_playlists_tv = 2131231063;
        public static final int ic_remove_ads = 2131231064;
        public static final int ic_resize = 2131231065;
        public static final int ic_screpca = 2131231066;
        public static final int ic_search = 2131231067;
        public static final int ic_search_active = 2131231068;
        public static final int ic_settings = 2131231070;
        public static final int ic_skip_next = 2131231071;
        public static final int ic_skip_previous = 2131231072;
        public static final int ic_sort = 2131231073;
        public static final int ic_sort_by_a_z = 2131231074;
        public static final int ic_unlimited_playlists = 2131231075;
        public static final int ic_upload = 2131231076;
        public static final int ic_upload_file = 2131231077;
        public static final int ic_vector_2 = 2131231078;
        public static final int ic_vip = 2131231079;
        public static final int ic_xtream = 2131231080;
        public static final int icon_app_settings = 2131231081;
        public static final int icon_block = 2131231082;
        public static final int icon_brightness = 2131231083;
        public static final int icon_check = 2131231084;
        public static final int icon_close = 2131231085;
        public static final int icon_color_1 = 2131231086;
        public static final int icon_color_10 = 2131231087;
        public static final int icon_color_11 = 2131231088;
        public static final int icon_color_12 = 2131231089;
        public static final int icon_color_13 = 2131231090;
        public static final int icon_color_14 = 2131231091;
        public static final int icon_color_15 = 2131231092;
        public static final int icon_color_16 = 2131231093;
        public static final int icon_color_17 = 2131231094;
        public static final int icon_color_18 = 2131231095;
        public static final int icon_color_19 = 2131231096;
        public static final int icon_color_2 = 2131231097;
        public static final int icon_color_20 = 2131231098;
        public static final int icon_color_21 = 2131231099;
        public static final int icon_color_22 = 2131231100;
        public static final int icon_color_23 = 2131231101;
        public static final int icon_color_24 = 2131231102;
        public static final int icon_color_25 = 2131231103;
        public static final int icon_color_3 = 2131231104;
        public static final int icon_color_4 = 2131231105;
        public static final int icon_color_5 = 2131231106;
        public static final int icon_color_6 = 2131231107;
        public static final int icon_color_7 = 2131231108;
        public static final int icon_color_8 = 2131231109;
        public static final int icon_color_9 = 2131231110;
        public static final int icon_format_list_blue_bg = 2131231111;
        public static final int icon_image = 2131231112;
        public static final int icon_notification = 2131231113;
        public static final int icon_play_telic = 2131231114;
        public static final int icon_sleep_timer = 2131231115;
        public static final int icon_sleep_timer_play = 2131231116;
        public static final int icon_sound = 2131231117;
        public static final int icon_xtream = 2131231118;
        public static final int image_bg_purchase = 2131231119;
        public static final int image_purchase_top = 2131231120;
        public static final int img_0458_1 = 2131231121;
        public static final int img_4082_11 = 2131231122;
        public static final int info = 2131231123;
        public static final int info_icon = 2131231124;
        public static final int ios_camera_roll = 2131231125;
        public static final int ios_close = 2131231126;
        public static final int ios_rate = 2131231127;
        public static final int ios_share = 2131231128;
        public static final int iv_chevron = 2131231129;
        public static final int layout_selector_tran = 2131231130;
        public static final int onboarding1 = 2131231203;
        public static final int onboarding2 = 2131231204;
        public static final int onboarding3 = 2131231205;
        public static final int passred = 2131231206;
        public static final int passzvezda = 2131231207;
        public static final int play_circle = 2131231208;
        public static final int radio_active = 2131231209;
        public static final int radio_inactive = 2131231210;
        public static final int resize_indicator = 2131231211;
        public static final int rounded_top = 2131231212;
        public static final int rounded_top_bg = 2131231213;
        public static final int seek_bar_ruler = 2131231214;
        public static final int seek_bar_slider = 2131231215;
        public static final int skip_next_2 = 2131231216;
        public static final int thumb_bg = 2131231218;
        public static final int top_purchase = 2131231221;
        public static final int track_bg = 2131231222;
        public static final int whiteprogress = 2131231223;
        public static final int widget_progressbar = 2131231224;
        public static final int zamok = 2131231225;
        public static final int zzzzzzo_ption = 2131231226;

        private drawable() {
        }
    }

    public static final class font {
        public static final int alatsi = 2131296256;
        public static final int sf_pro_display_bold = 2131296258;
        public static final int sf_pro_display_semibold = 2131296259;
        public static final int sf_pro_text_black = 2131296260;
        public static final int sf_pro_text_light = 2131296261;
        public static final int sf_pro_text_medium = 2131296262;

        private font() {
        }
    }

    public static final class id {
        public static final int BtnAccept = 2131361795;
        public static final int Cancel = 2131361797;
        public static final int CloseSleepTime = 2131361798;
        public static final int CustomControllerLayout = 2131361799;
        public static final int Done = 2131361800;
        public static final int ImageLum = 2131361802;
        public static final int ImageNext = 2131361803;
        public static final int ImagePrev = 2131361804;
        public static final int ImageSearch = 2131361805;
        public static final int ImageSort = 2131361806;
        public static final int LayoutPrivacyPolicy = 2131361807;
        public static final int OtpEditConfirmPasscode = 2131361810;
        public static final int OtpEditPasscode = 2131361811;
        public static final int ProgressBar = 2131361812;
        public static final int RateUs = 2131361813;
        public static final int Remove = 2131361814;
        public static final int SearchText = 2131361820;
        public static final int ShareLinearLayout = 2131361821;
        public static final int Sort09 = 2131361822;
        public static final int Sort90 = 2131361823;
        public static final int SortAZ = 2131361824;
        public static final int SortZA = 2131361825;
        public static final int Submit = 2131361826;
        public static final int Support = 2131361827;
        public static final int SwitchWidget = 2131361828;
        public static final int TermsConditions = 2131361831;
        public static final int TermsOfServices = 2131361832;
        public static final int TextEnterYourPasscode = 2131361833;
        public static final int continueBtn = 2131361951;
        public static final int continueLayout = 2131361952;
        public static final int description = 2131361970;
        public static final int design_bottom_sheet = 2131361971;
        public static final int editHost = 2131361999;
        public static final int editPassword = 2131362000;
        public static final int editTextPlaylistURL = 2131362001;
        public static final int editTextStreamLink = 2131362002;
        public static final int editTextTextPersonName = 2131362003;
        public static final int editUserName = 2131362004;
        public static final int hours = 2131362104;
        public static final int hours_container = 2131362105;
        public static final int iconImageView = 2131362107;
        public static final int imageBack = 2131362113;
        public static final int imageBackPlaylist = 2131362114;
        public static final int imageBackground = 2131362115;
        public static final int imageCheck = 2131362116;
        public static final int imageClose = 2131362117;
        public static final int imageCloseLicense = 2131362118;
        public static final int imageCloseRate = 2131362119;
        public static final int imageCloseSearch = 2131362120;
        public static final int imageExit = 2131362121;
        public static final int imageExoNext = 2131362122;
        public static final int imageExoPrev = 2131362123;
        public static final int imageFavorite = 2131362124;
        public static final int imageFavoriteUrl = 2131362125;
        public static final int imageFile = 2131362126;
        public static final int imageHome = 2131362127;
        public static final int imageHost = 2131362128;
        public static final int imageList = 2131362129;
        public static final int imageLoading = 2131362130;
        public static final int imageLock = 2131362131;
        public static final int imageLogo = 2131362132;
        public static final int imageOption = 2131362133;
        public static final int imageResize = 2131362134;
        public static final int imageScreenOrientation = 2131362135;
        public static final int imageSelect = 2131362136;
        public static final int imageSettings = 2131362137;
        public static final int imageSleepTimer = 2131362138;
        public static final int imageSort09 = 2131362139;
        public static final int imageSort90 = 2131362140;
        public static final int imageSortAZ = 2131362141;
        public static final int imageSortZA = 2131362142;
        public static final int imageSound = 2131362143;
        public static final int imageUserName = 2131362144;
        public static final int imageVideo = 2131362145;
        public static final int imageVideoPlay = 2131362146;
        public static final int imageView = 2131362147;
        public static final int imageView2 = 2131362148;
        public static final int imageView4 = 2131362149;
        public static final int imageView6 = 2131362150;
        public static final int imageView_slide = 2131362151;
        public static final int imageZamok = 2131362152;
        public static final int label = 2131362164;
        public static final int layoutAll = 2131362167;
        public static final int layoutBlocked = 2131362168;
        public static final int layoutCategory = 2131362169;
        public static final int layoutClick = 2131362170;
        public static final int layoutFavorites = 2131362171;
        public static final int layoutRecent = 2131362172;
        public static final int layoutSearch = 2131362173;
        public static final int linearAddPlaylist = 2131362180;
        public static final int linearImportFromCamera = 2131362181;
        public static final int linearImportPlaylistURL = 2131362182;
        public static final int linearLayout = 2131362183;
        public static final int linearLayout10 = 2131362184;
        public static final int linearLayout11 = 2131362185;
        public static final int linearLayout12 = 2131362186;
        public static final int linearLayout2 = 2131362187;
        public static final int linearLayout3 = 2131362188;
        public static final int linearLayout4 = 2131362189;
        public static final int linearLayout6 = 2131362190;
        public static final int linearLayout9 = 2131362191;
        public static final int linearLayoutAll = 2131362192;
        public static final int linearLayoutCenterMenu = 2131362193;
        public static final int linearLayoutFavorite = 2131362194;
        public static final int linearLayoutFavorites = 2131362195;
        public static final int linearLayoutItem = 2131362196;
        public static final int linearLayoutItemPlaylist = 2131362197;
        public static final int linearLayoutRecent = 2131362198;
        public static final int linearLayoutSort = 2131362199;
        public static final int linearLayoutText = 2131362200;
        public static final int linearLayoutTopMenu = 2131362201;
        public static final int linearLoadFromDevice = 2131362202;
        public static final int linearPlaySingleStream = 2131362203;
        public static final int linearRecentPlaylists = 2131362204;
        public static final int linearUploadM3UFile = 2131362205;
        public static final int linearXtreamCodesAPI = 2131362206;
        public static final int lottie_wifi = 2131362210;
        public static final int minutes = 2131362242;
        public static final int minutes_container = 2131362243;
        public static final int my_custom_controller_layout = 2131362275;
        public static final int nameTextView = 2131362276;
        public static final int next_video = 2131362287;
        public static final int passZvezdy = 2131362323;
        public static final int passcode_switch = 2131362324;
        public static final int player_view = 2131362331;
        public static final int progressBar = 2131362336;
        public static final int recyclerListFileVideo = 2131362342;
        public static final int recyclerListPlayer = 2131362343;
        public static final int recyclerView = 2131362344;
        public static final int recyclerViewChannel = 2131362345;
        public static final int recyclerViewListChannels = 2131362346;
        public static final int recyclerViewListDevice = 2131362347;
        public static final int recyclerViewTotal = 2131362348;
        public static final int recyclerViewVideo = 2131362349;
        public static final int reset = 2131362351;
        public static final int root_container = 2131362359;
        public static final int scaleRatingBar = 2131362366;
        public static final int seconds = 2131362383;
        public static final int seconds_container = 2131362384;
        public static final int seek_bar_brightness = 2131362385;
        public static final int seek_bar_sound = 2131362386;
        public static final int set = 2131362390;
        public static final int textAddCamera = 2131362449;
        public static final int textAddPlaylist = 2131362450;
        public static final int textAll = 2131362451;
        public static final int textCancel = 2131362452;
        public static final int textChannels = 2131362453;
        public static final int textConfirmYourPasscode = 2131362454;
        public static final int textDescription = 2131362455;
        public static final int textFavorites = 2131362457;
        public static final int textHost = 2131362458;
        public static final int textImportFromCamera = 2131362459;
        public static final int textName = 2131362460;
        public static final int textNameChannelURL = 2131362461;
        public static final int textNamePlayList = 2131362462;
        public static final int textNext = 2131362463;
        public static final int textNoInternet = 2131362464;
        public static final int textNr = 2131362465;
        public static final int textNrChannels = 2131362466;
        public static final int textPasswordMismatch = 2131362467;
        public static final int textRateUs = 2131362468;
        public static final int textRecent = 2131362469;
        public static final int textSave = 2131362470;
        public static final int textScanVideoImage = 2131362471;
        public static final int textSet = 2131362472;
        public static final int textSort09 = 2131362473;
        public static final int textSort90 = 2131362474;
        public static final int textSortAZ = 2131362475;
        public static final int textSortZA = 2131362476;
        public static final int textTitle = 2131362480;
        public static final int textUploadM3UFile = 2131362482;
        public static final int textUsedSpace = 2131362483;
        public static final int textUsername = 2131362484;
        public static final int textView = 2131362485;
        public static final int textView10 = 2131362486;
        public static final int textView12 = 2131362487;
        public static final int textView13 = 2131362488;
        public static final int textView14 = 2131362489;
        public static final int textView15 = 2131362490;
        public static final int textView16 = 2131362491;
        public static final int textView17 = 2131362492;
        public static final int textView2 = 2131362493;
        public static final int textView3 = 2131362494;
        public static final int textView4 = 2131362495;
        public static final int textView9 = 2131362496;
        public static final int view = 2131362530;
        public static final int view2 = 2131362531;
        public static final int viewPagerMain = 2131362532;
        public static final int webView = 2131362541;
        public static final int zamok = 2131362552;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_category_playlist = 2131558428;
        public static final int activity_home = 2131558429;
        public static final int activity_import_from_camera = 2131558430;
        public static final int activity_import_frpm_camera_playlists = 2131558431;
        public static final int activity_import_playlist_url = 2131558432;
        public static final int activity_license_agreement = 2131558433;
        public static final int activity_list_camera = 2131558434;
        public static final int activity_load_from_divice_player = 2131558435;
        public static final int activity_m3_ufile_playlists = 2131558436;
        public static final int activity_m3u_url_playlists = 2131558437;
        public static final int activity_onboarding = 2131558438;
        public static final int activity_play_single_stream = 2131558439;
        public static final int activity_playlist_play_video = 2131558440;
        public static final int activity_playlist_urlplay_all = 2131558441;
        public static final int activity_playlist_urlplay_all_favorites = 2131558442;
        public static final int activity_playlist_urlplay_all_recent = 2131558443;
        public static final int activity_playlist_urlplay_all_undefined = 2131558444;
        public static final int activity_playlist_urlplay_recent_group = 2131558445;
        public static final int activity_playlist_urlplay_recent_undefined = 2131558446;
        public static final int activity_playlist_urlplay_undefined_favorites = 2131558447;
        public static final int activity_playlist_xtream_codes_api = 2131558448;
        public static final int activity_recent_total = 2131558449;
        public static final int activity_recent_total_playlist = 2131558450;
        public static final int activity_settings = 2131558451;
        public static final int activity_splash = 2131558452;
        public static final int activity_upload_m3u_file = 2131558453;
        public static final int activity_urlplay = 2131558454;
        public static final int activity_urlplay_all_group = 2131558455;
        public static final int activity_urlplay_favorites_group = 2131558456;
        public static final int activity_urlplay_recent = 2131558457;
        public static final int activity_web_view = 2131558458;
        public static final int activity_xtream_playlists = 2131558459;
        public static final int camera_playlist_item = 2131558460;
        public static final int dialog_bottom_how_to_add = 2131558477;
        public static final int dialog_bottom_video_error = 2131558478;
        public static final int dialog_enter_passcode = 2131558479;
        public static final int dialog_internet = 2131558480;
        public static final int dialog_layout_right = 2131558481;
        public static final int dialog_layout_search_device = 2131558482;
        public static final int dialog_loading_dowlond = 2131558483;
        public static final int dialog_loading_scrin = 2131558484;
        public static final int dialog_option = 2131558485;
        public static final int dialog_rate_us = 2131558486;
        public static final int dialog_set_passcode = 2131558487;
        public static final int dialog_sleep_timer = 2131558488;
        public static final int dialog_sort = 2131558489;
        public static final int dialog_video_select = 2131558490;
        public static final int image_slider_item = 2131558502;
        public static final int item_video = 2131558505;
        public static final int list_device_item = 2131558506;
        public static final int m3u_file_playlist_item = 2131558512;
        public static final int my_custom_controller_layout = 2131558559;
        public static final int my_custom_controller_layout_empty = 2131558560;
        public static final int plailist_category_item = 2131558576;
        public static final int plailist_channels_cub_item = 2131558577;
        public static final int plailist_channels_lin_item = 2131558578;
        public static final int plailist_video_item = 2131558579;
        public static final int playlist_item = 2131558580;
        public static final int url_m3u_playlist_item = 2131558585;
        public static final int xtream_playlist_item = 2131558586;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int ip_tv_lottie = 2131820544;
        public static final int loading_gray = 2131820545;
        public static final int wifi = 2131820546;

        private raw() {
        }
    }

    public static final class string {
        public static final int _3_days_trial = 2131886080;
        public static final int _4_digits = 2131886081;
        public static final int _4_enjoy_your_iptv_shows = 2131886082;
        public static final int add_playlist = 2131886110;
        public static final int all = 2131886111;
        public static final int app_name = 2131886113;
        public static final int auto_renews_cancel_anytime = 2131886115;
        public static final int buy_premium = 2131886122;
        public static final int by_using_this_application_you_agree_to_the = 2131886123;
        public static final int cancel = 2131886131;
        public static final int channels = 2131886132;
        public static final int channels_min = 2131886133;
        public static final int choose_option = 2131886137;
        public static final int confirm_your_passcode = 2131886139;
        public static final int connection_error = 2131886140;
        public static final int copy_the_m3u = 2131886141;
        public static final int day_14 = 2131886142;
        public static final int day_2 = 2131886143;
        public static final int day_31 = 2131886144;
        public static final int day_8 = 2131886145;
        public static final int done = 2131886146;
        public static final int enter_passcode = 2131886147;
        public static final int enter_your_passcode = 2131886148;
        public static final int favorites = 2131886207;
        public static final int file_already_exists = 2131886208;
        public static final int filename = 2131886209;
        public static final int first_info = 2131886210;
        public static final int first_title = 2131886211;
        public static final int free_3_day = 2131886212;
        public static final int get_iptv = 2131886213;
        public static final int go_back_to_the_app = 2131886214;
        public static final int grt_iptv_premium = 2131886215;
        public static final int hours = 2131886217;
        public static final int import_playlist_url = 2131886219;
        public static final int iptv_smart_player = 2131886220;
        public static final int lifetime = 2131886222;
        public static final int limited_version = 2131886223;
        public static final int load_from_device = 2131886224;
        public static final int loading = 2131886225;
        public static final int mask_character = 2131886242;
        public static final int min = 2131886265;
        public static final int name_file_already_exists = 2131886328;
        public static final int next_channel = 2131886329;
        public static final int no_internet_connection = 2131886330;
        public static final int one_time_payment = 2131886331;
        public static final int passcode_protection = 2131886332;
        public static final int passcodes_dont_match = 2131886333;
        public static final int per_week = 2131886339;
        public static final int play_single_stream = 2131886340;
        public static final int playlist = 2131886341;
        public static final int playlist_name = 2131886342;
        public static final int playlist_name_not_specified = 2131886343;
        public static final int playlist_url = 2131886344;
        public static final int playlists = 2131886345;
        public static final int playlists_passcode = 2131886346;
        public static final int premium = 2131886347;
        public static final int prev_channel = 2131886348;
        public static final int privacy_policy = 2131886349;
        public static final int rate_us = 2131886350;
        public static final int rate_us_message = 2131886351;
        public static final int recent = 2131886352;
        public static final int refresh = 2131886353;
        public static final int remove = 2131886354;
        public static final int remove_ads = 2131886355;
        public static final int reset = 2131886356;
        public static final int restore = 2131886357;
        public static final int save = 2131886358;
        public static final int save_81 = 2131886359;
        public static final int search_channel_hint = 2131886360;
        public static final int search_for = 2131886361;
        public static final int sec = 2131886366;
        public static final int second_info = 2131886367;
        public static final int second_title = 2131886368;
        public static final int select_icon_style = 2131886369;
        public static final int select_sorting = 2131886370;
        public static final int set = 2131886371;
        public static final int set_passcode = 2131886372;
        public static final int share = 2131886373;
        public static final int sleep_timer = 2131886376;
        public static final int sort = 2131886377;
        public static final int start_3_day_free_trial = 2131886378;
        public static final int stream_link = 2131886380;
        public static final int stream_link_not_specified = 2131886381;
        public static final int style_rounded = 2131886382;
        public static final int style_rounded_underline = 2131886383;
        public static final int style_square = 2131886384;
        public static final int style_underline = 2131886385;
        public static final int submit = 2131886386;
        public static final int support = 2131886387;
        public static final int support_network_protocols = 2131886388;
        public static final int terms_conditions = 2131886389;
        public static final int terms_of_services = 2131886390;
        public static final int terms_of_use = 2131886391;
        public static final int there_are_no_playlists_yet = 2131886392;
        public static final int third_info = 2131886393;
        public static final int third_title = 2131886394;
        public static final int this_channel_is_temporarily = 2131886395;
        public static final int tv_channels = 2131886396;
        public static final int unlimited_playlists = 2131886397;
        public static final int upgrade_to_iptv = 2131886398;
        public static final int upload_file = 2131886399;
        public static final int upload_m3u_file = 2131886400;
        public static final int url_already_exists = 2131886401;
        public static final int val_continue = 2131886402;
        public static final int version = 2131886403;
        public static final int video_error = 2131886404;
        public static final int warning = 2131886405;
        public static final int warning_stream_link = 2131886406;
        public static final int warning_url_invalid = 2131886407;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme_Picker = 2131951627;
        public static final int DialogAnimation = 2131951907;
        public static final int FullScreenDialog = 2131951940;
        public static final int MyCustomDialog = 2131951961;
        public static final int NumberInPasscode = 2131951962;
        public static final int Theme_IPTVSmartPlayer = 2131952209;
        public static final int Theme_Onboarding = 2131952284;

        private style() {
        }
    }

    public static final class styleable {
        public static final int BaseRatingBar_srb_clearRatingEnabled = 0;
        public static final int BaseRatingBar_srb_clickable = 1;
        public static final int BaseRatingBar_srb_drawableEmpty = 2;
        public static final int BaseRatingBar_srb_drawableFilled = 3;
        public static final int BaseRatingBar_srb_isIndicator = 4;
        public static final int BaseRatingBar_srb_minimumStars = 5;
        public static final int BaseRatingBar_srb_numStars = 6;
        public static final int BaseRatingBar_srb_rating = 7;
        public static final int BaseRatingBar_srb_scrollable = 8;
        public static final int BaseRatingBar_srb_starHeight = 9;
        public static final int BaseRatingBar_srb_starPadding = 10;
        public static final int BaseRatingBar_srb_starWidth = 11;
        public static final int BaseRatingBar_srb_stepSize = 12;
        public static final int OtpEditText_oev_box_style = 0;
        public static final int OtpEditText_oev_length = 1;
        public static final int OtpEditText_oev_mask_character = 2;
        public static final int OtpEditText_oev_mask_input = 3;
        public static final int OtpEditText_oev_primary_color = 4;
        public static final int OtpEditText_oev_secondary_color = 5;
        public static final int OtpEditText_oev_text_color = 6;
        public static final int[] BaseRatingBar = {R.attr.srb_clearRatingEnabled, R.attr.srb_clickable, R.attr.srb_drawableEmpty, R.attr.srb_drawableFilled, R.attr.srb_isIndicator, R.attr.srb_minimumStars, R.attr.srb_numStars, R.attr.srb_rating, R.attr.srb_scrollable, R.attr.srb_starHeight, R.attr.srb_starPadding, R.attr.srb_starWidth, R.attr.srb_stepSize};
        public static final int[] OtpEditText = {R.attr.oev_box_style, R.attr.oev_length, R.attr.oev_mask_character, R.attr.oev_mask_input, R.attr.oev_primary_color, R.attr.oev_secondary_color, R.attr.oev_text_color};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
        public static final int file_paths = 2132082690;

        private xml() {
        }
    }
}
