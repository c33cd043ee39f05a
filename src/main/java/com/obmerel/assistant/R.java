package com.obmerel.assistant;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bg_button_answer = 2131165305;
        public static int bg_button_cyan = 2131165306;
        public static int bg_button_outline_cyan = 2131165307;
        public static int bg_button_red = 2131165308;
        public static int bg_button_reject = 2131165309;
        public static int bg_button_rounded = 2131165310;
        public static int bg_button_violet_3d = 2131165311;
        public static int bg_card_3d = 2131165312;
        public static int bg_card_glass = 2131165313;
        public static int bg_gradient_dark = 2131165314;
        public static int bg_icon_circle_cyan = 2131165315;
        public static int bg_icon_circle_dark = 2131165316;
        public static int bg_icon_circle_red = 2131165317;
        public static int bg_mic_3d = 2131165318;
        public static int bg_mic_orbital = 2131165319;
        public static int bg_search_field = 2131165320;
        public static int ic_mic = 2131165347;
        public static int ic_mic_listening = 2131165348;
        public static int ic_notification_logo = 2131165353;
        public static int ic_speaker = 2131165355;
        public static int logo = 2131165357;
        public static int status_dot = 2131165430;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_notification = 2131558401;
        public static int ic_notification_ = 2131558402;
        public static int ic_notification_foreground = 2131558403;
        public static int ic_notification_round = 2131558404;

        private mipmap() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131427356;
        public static int activity_app_control = 2131427357;
        public static int activity_home = 2131427358;
        public static int activity_login = 2131427359;
        public static int activity_permission_info = 2131427360;
        public static int activity_permission_manager = 2131427361;
        public static int activity_privacy = 2131427362;
        public static int activity_settings = 2131427363;
        public static int activity_smart_mode = 2131427364;
        public static int activity_splash = 2131427365;
        public static int dialog_reset_confirm = 2131427382;
        public static int dialog_wake_word_settings = 2131427383;
        public static int item_permission_card = 2131427386;
        public static int overlay_incoming_call = 2131427444;
        public static int overlay_incoming_message = 2131427445;

        private layout() {
        }
    }

    public static final class string {
        public static int accessibility_service_desc = 2131689499;
        public static int all_permissions_granted = 2131689500;
        public static int app_name = 2131689502;
        public static int app_tagline = 2131689503;
        public static int error_assistant_disabled = 2131689523;
        public static int error_generic = 2131689524;
        public static int error_no_permission = 2131689526;
        public static int error_unknown_command = 2131689527;
        public static int listening = 2131689535;
        public static int mic_hint_listening = 2131689574;
        public static int mic_hint_tap = 2131689575;
        public static int notification_service_desc = 2131689638;
        public static int permission_camera = 2131689644;
        public static int permission_contacts = 2131689645;
        public static int permission_microphone = 2131689646;
        public static int permission_phone = 2131689647;
        public static int permission_required = 2131689648;
        public static int permission_sms = 2131689649;
        public static int processing = 2131689650;
        public static int ready = 2131689651;
        public static int result_label = 2131689652;
        public static int settings_about = 2131689657;
        public static int settings_permissions = 2131689658;
        public static int settings_title = 2131689659;
        public static int some_permissions_denied = 2131689662;
        public static int status_active = 2131689663;
        public static int status_desc_active = 2131689665;
        public static int status_desc_inactive = 2131689666;
        public static int status_inactive = 2131689667;
        public static int version = 2131689668;
        public static int welcome_message = 2131689669;

        private string() {
        }
    }

    public static final class xml {
        public static int accessibility_service_config = 2131886080;

        private xml() {
        }
    }

    public static final class id {
        public static int btnAnswer = 2131230821;
        public static int btnBack = 2131230822;
        public static int btnCancel = 2131230823;
        public static int btnConfirmReset = 2131230824;
        public static int btnDismiss = 2131230825;
        public static int btnFinish = 2131230826;
        public static int btnMic = 2131230827;
        public static int btnOpenSettings = 2131230828;
        public static int btnReadAloud = 2131230829;
        public static int btnReject = 2131230830;
        public static int btnReply = 2131230831;
        public static int btnStart = 2131230832;
        public static int btnVoiceReply = 2131230833;
        public static int btnWakeWordSettings = 2131230834;
        public static int cardAbout = 2131230839;
        public static int cardAppControl = 2131230840;
        public static int cardFeatures = 2131230841;
        public static int cardMasterSwitch = 2131230842;
        public static int cardPermissions = 2131230843;
        public static int cardPrivacy = 2131230844;
        public static int cardReset = 2131230845;
        public static int cardSettings = 2131230846;
        public static int cardSmartMode = 2131230847;
        public static int cardWakeWord = 2131230848;
        public static int etResponse = 2131230928;
        public static int etSearch = 2131230929;
        public static int etWakeWord = 2131230930;
        public static int gridActions = 2131230956;
        public static int ivAppIcon = 2131230982;
        public static int ivCallerIcon = 2131230983;
        public static int ivIcon = 2131230984;
        public static int ivLogo = 2131230985;
        public static int ivOrbitalRing = 2131230986;
        public static int ivPowerIcon = 2131230987;
        public static int layoutAllApps = 2131230992;
        public static int layoutHeader = 2131230993;
        public static int layoutMic = 2131230994;
        public static int layoutPermissionsList = 2131230995;
        public static int layoutPowerIcon = 2131230996;
        public static int layoutProgress = 2131230997;
        public static int progressBar = 2131231121;
        public static int switchAssistant = 2131231196;
        public static int switchSmartMode = 2131231197;
        public static int switchWakeWord = 2131231198;
        public static int tvAppName = 2131231249;
        public static int tvAppVersion = 2131231250;
        public static int tvCallerName = 2131231251;
        public static int tvCurrentState = 2131231252;
        public static int tvDescription = 2131231253;
        public static int tvLoading = 2131231254;
        public static int tvMasterDescription = 2131231255;
        public static int tvMasterStatus = 2131231256;
        public static int tvMessageContent = 2131231257;
        public static int tvMicHint = 2131231258;
        public static int tvPhoneNumber = 2131231259;
        public static int tvResult = 2131231260;
        public static int tvSenderName = 2131231261;
        public static int tvStateDescription = 2131231262;
        public static int tvStatus = 2131231263;
        public static int tvStatusDescription = 2131231264;
        public static int tvSubtitle = 2131231265;
        public static int tvTitle = 2131231266;
        public static int tvVersion = 2131231267;
        public static int tvWakeWordStatus = 2131231268;

        private id() {
        }
    }

    public static final class color {
        public static int accent_blue = 2131034137;
        public static int accent_cyan = 2131034138;
        public static int accent_gold = 2131034139;
        public static int accent_green = 2131034140;
        public static int accent_pink = 2131034143;
        public static int accent_purple = 2131034144;
        public static int background = 2131034147;
        public static int background_dark = 2131034148;
        public static int black = 2131034153;
        public static int card_background = 2131034164;
        public static int card_background_light = 2131034165;
        public static int error = 2131034212;
        public static int glow = 2131034217;
        public static int highlight = 2131034218;
        public static int ic_notification_background = 2131034221;
        public static int primary = 2131034878;
        public static int primary_cyan = 2131034879;
        public static int primary_dark = 2131034880;
        public static int primary_light = 2131034883;
        public static int primary_violet = 2131034890;
        public static int secondary = 2131034893;
        public static int secondary_cyan = 2131034894;
        public static int secondary_dark = 2131034895;
        public static int secondary_light = 2131034896;
        public static int shadow_dark = 2131034901;
        public static int success = 2131034902;
        public static int surface = 2131034903;
        public static int text_hint = 2131034910;
        public static int text_primary = 2131034911;
        public static int text_secondary = 2131034912;
        public static int text_secondary_cyan = 2131034913;
        public static int warning = 2131034916;
        public static int white = 2131034917;

        private color() {
        }
    }

    public static final class style {
        public static int ThemeOverlay_Obmerel_Switch = 2131755649;
        public static int Theme_Obmerel = 2131755559;
        public static int Theme_Obmerel_Dialog_Alert = 2131755560;
        public static int Theme_Obmerel_Splash = 2131755561;
        public static int Widget_Obmerel_Button = 2131755840;
        public static int Widget_Obmerel_Button_Dialog = 2131755841;
        public static int Widget_Obmerel_Button_Dialog_Text = 2131755842;
        public static int Widget_Obmerel_Button_Outlined = 2131755843;
        public static int Widget_Obmerel_Card = 2131755844;
        public static int Widget_Obmerel_Switch = 2131755845;

        private style() {
        }
    }
}
