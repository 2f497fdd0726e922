/*
 * Holds a fixed table of named int identifiers, grouped in the nested ViewIds class, which other
 * code reads as compile-time constants. Together the 383 values form one unbroken run from
 * 2131230720 up to 2131231102, and each name maps to a different number. Ascending value follows
 * the character-code order of the names, with uppercase letters first and an underscore sorting
 * after uppercase letters but before lowercase ones. The lowest thirty entries are declared at the
 * end of the class, so the order in the source is not the numeric order.
 */
package prirodor.solutions.epack;

/**
 * Declared final, so no subclass can be made. It has no fields or methods of its own and serves
 * only as the enclosing name for ViewIds, so callers write a value as AppResourceIds.ViewIds
 * followed by the field name.
 */
public final class AppResourceIds {

    /**
     * Static nested class, so its fields are reached without any instance of the outer class.
     * Every field is public static final with a literal initializer, which makes each one a
     * compile-time constant. The Java compiler copies the number into every class that uses it
     * instead of reading the field at run time. Because of this, changing a value here reaches a
     * dependent class only after that class is recompiled.
     */
    public static final class ViewIds {

        /**
         * Declared first but not the lowest value. 2131230750 minus ALT's 2131230720 gives 30, and
         * that offset equals the number of names that sort before "all": the thirty entries from
         * ALT to alertTitle at the end of the class.
         */
        public static final int all = 2131230750;
        public static final int allItemsList = 2131230751;
        public static final int allItemsTitle = 2131230752;
        public static final int allItemsView = 2131230753;
        /**
         * General words such as this one sit between screen-specific names because name order is
         * the only ordering rule in the table. Neighbouring values therefore say nothing about
         * which names belong together in use.
         */
        public static final int always = 2131230754;
        /**
         * The camel-case assistant names (assistantBack to assistantTitle, 2131230755 to
         * 2131230762) come before the underscore names. This is because an uppercase letter such
         * as B or T has a lower character code than the underscore.
         */
        public static final int assistantBack = 2131230755;
        public static final int assistantClose = 2131230756;
        public static final int assistantDone = 2131230757;
        public static final int assistantFragment = 2131230758;
        public static final int assistantGroups = 2131230759;
        public static final int assistantGuideLink = 2131230760;
        public static final int assistantScrollView = 2131230761;
        public static final int assistantTitle = 2131230762;
        /**
         * The assistant_ names take 56 consecutive values, from 2131230763 here to 2131230818 at
         * assistant_with_friends. As a check, 2131230818 minus 2131230763 is 55, plus one gives 56
         * fields.
         */
        public static final int assistant_abroad = 2131230763;
        public static final int assistant_backpacking = 2131230764;
        public static final int assistant_beach = 2131230765;
        public static final int assistant_biking = 2131230766;
        public static final int assistant_business = 2131230767;
        public static final int assistant_camping = 2131230768;
        public static final int assistant_car = 2131230769;
        public static final int assistant_cat = 2131230770;
        public static final int assistant_child = 2131230771;
        public static final int assistant_climbing = 2131230772;
        public static final int assistant_cold = 2131230773;
        public static final int assistant_cooking = 2131230774;
        public static final int assistant_dinner = 2131230775;
        public static final int assistant_diving = 2131230776;
        public static final int assistant_documents = 2131230777;
        public static final int assistant_dog = 2131230778;
        public static final int assistant_female = 2131230779;
        public static final int assistant_first_aid = 2131230780;
        public static final int assistant_fishing = 2131230781;
        public static final int assistant_golf = 2131230782;
        /**
         * The nine assistant_group_ names hold 2131230783 to 2131230791. They fall between
         * assistant_golf and assistant_gym because "group" sorts after "golf" and before "gym".
         * They are not numbered apart from the other assistant_ entries.
         */
        public static final int assistant_group_activities = 2131230783;
        public static final int assistant_group_duties = 2131230784;
        public static final int assistant_group_equipment = 2131230785;
        public static final int assistant_group_essentials = 2131230786;
        public static final int assistant_group_people = 2131230787;
        public static final int assistant_group_staying = 2131230788;
        public static final int assistant_group_transport = 2131230789;
        public static final int assistant_group_type_of_travel = 2131230790;
        public static final int assistant_group_weather = 2131230791;
        public static final int assistant_gym = 2131230792;
        public static final int assistant_high_mountains = 2131230793;
        public static final int assistant_hiking = 2131230794;
        public static final int assistant_hot = 2131230795;
        public static final int assistant_hotel = 2131230796;
        public static final int assistant_hygiene = 2131230797;
        public static final int assistant_infants = 2131230798;
        public static final int assistant_kayaking = 2131230799;
        public static final int assistant_laundry = 2131230800;
        public static final int assistant_male = 2131230801;
        public static final int assistant_moderate = 2131230802;
        public static final int assistant_photography = 2131230803;
        public static final int assistant_picnic = 2131230804;
        public static final int assistant_plane = 2131230805;
        public static final int assistant_public_transport = 2131230806;
        public static final int assistant_rain = 2131230807;
        public static final int assistant_running = 2131230808;
        public static final int assistant_sailing = 2131230809;
        public static final int assistant_sightseeing = 2131230810;
        public static final int assistant_skiing = 2131230811;
        public static final int assistant_snowboarding = 2131230812;
        public static final int assistant_surfing = 2131230813;
        public static final int assistant_swimming_pool = 2131230814;
        public static final int assistant_tent = 2131230815;
        public static final int assistant_tropics = 2131230816;
        public static final int assistant_warm = 2131230817;
        public static final int assistant_with_friends = 2131230818;
        /**
         * async and auto continue straight on from assistant_with_friends at 2131230818, with no
         * gap between the end of one name prefix and the start of the next.
         */
        public static final int async = 2131230819;
        public static final int auto = 2131230820;
        public static final int backButton = 2131230821;
        public static final int backupGuideImage = 2131230822;
        public static final int backupGuideLink = 2131230823;
        /**
         * The nine bag-prefixed camel-case names run from 2131230824 to 2131230832.
         * baggageCarousel follows them at 2131230833 because lowercase "g" sorts after the
         * uppercase "S" of bagSearchButton.
         */
        public static final int bagBackButton = 2131230824;
        public static final int bagCollected = 2131230825;
        public static final int bagItemLayout = 2131230826;
        public static final int bagItemsList = 2131230827;
        public static final int bagItemsView = 2131230828;
        public static final int bagMenuButton = 2131230829;
        public static final int bagName = 2131230830;
        public static final int bagNoItemsImage = 2131230831;
        public static final int bagSearchButton = 2131230832;
        public static final int baggageCarousel = 2131230833;
        public static final int baggageCarouselFinalSuitcase = 2131230834;
        /**
         * SpaceAfter takes the lower value, 2131230835, and SpaceBefore takes 2131230836. This is
         * only because "A" sorts before "B"; the numbers carry no layout order.
         */
        public static final int baggageCarouselFinalSuitcaseSpaceAfter = 2131230835;
        public static final int baggageCarouselFinalSuitcaseSpaceBefore = 2131230836;
        public static final int bagsGuideMainLine = 2131230837;
        public static final int bagsList = 2131230838;
        public static final int bagsListAdd = 2131230839;
        public static final int barrier = 2131230840;
        public static final int beginning = 2131230841;
        public static final int blocking = 2131230842;
        public static final int bottom = 2131230843;
        public static final int buttonPanel = 2131230844;
        /**
         * Underscore-style and camel-case names share one numbering sequence. cancel_action simply
         * takes the next number after buttonPanel.
         */
        public static final int cancel_action = 2131230845;
        public static final int category = 2131230846;
        public static final int categoryLayout = 2131230847;
        public static final int categoryName = 2131230848;
        public static final int categoryTitle = 2131230849;
        public static final int categoryToAdd = 2131230850;
        public static final int categoryToAddName = 2131230851;
        public static final int center = 2131230852;
        public static final int center_horizontal = 2131230853;
        public static final int center_vertical = 2131230854;
        public static final int chains = 2131230855;
        /**
         * Every value in the class is distinct. As a result, any group of these constants can
         * appear together as case labels in one switch statement without a duplicate-label compile
         * error.
         */
        public static final int checkbox = 2131230856;
        public static final int chooseTemplate = 2131230857;
        public static final int chooseTemplateBox = 2131230858;
        public static final int chooseTemplateItemsCount = 2131230859;
        public static final int chooseTemplateMark = 2131230860;
        public static final int chooseTemplateTitle = 2131230861;
        public static final int chronometer = 2131230862;
        public static final int clip_horizontal = 2131230863;
        public static final int clip_vertical = 2131230864;
        public static final int closeButton = 2131230865;
        public static final int collapseActionView = 2131230866;
        public static final int comment = 2131230867;
        public static final int container = 2131230868;
        public static final int content = 2131230869;
        public static final int contentPanel = 2131230870;
        public static final int coordinator = 2131230871;
        public static final int count = 2131230872;
        public static final int countDone = 2131230873;
        public static final int countTotal = 2131230874;
        public static final int custom = 2131230875;
        public static final int customPanel = 2131230876;
        public static final int dark = 2131230877;
        public static final int decor_content_parent = 2131230878;
        public static final int default_activity_button = 2131230879;
        public static final int design_bottom_sheet = 2131230880;
        public static final int design_menu_item_action_area = 2131230881;
        public static final int design_menu_item_action_area_stub = 2131230882;
        public static final int design_menu_item_text = 2131230883;
        public static final int design_navigation_view = 2131230884;
        public static final int dimensions = 2131230885;
        public static final int direct = 2131230886;
        public static final int disableHome = 2131230887;
        public static final int drawerLayout = 2131230888;
        public static final int edit_query = 2131230889;
        public static final int end = 2131230890;
        public static final int end_padder = 2131230891;
        public static final int enterAlways = 2131230892;
        public static final int enterAlwaysCollapsed = 2131230893;
        public static final int error = 2131230894;
        public static final int exitUntilCollapsed = 2131230895;
        public static final int expand_activities_button = 2131230896;
        public static final int expanded_menu = 2131230897;
        public static final int fill = 2131230898;
        public static final int fill_horizontal = 2131230899;
        public static final int fill_vertical = 2131230900;
        public static final int filled = 2131230901;
        public static final int fixed = 2131230902;
        public static final int forever = 2131230903;
        public static final int ghost_view = 2131230904;
        public static final int goToFacebook = 2131230905;
        public static final int goToRateApp = 2131230906;
        public static final int goToWebsite = 2131230907;
        /**
         * gone, invisible and visible are ordinary entries in this table with values 2131230908,
         * 2131230927 and 2131231098. They are not small flag numbers and should be compared only
         * with other values from this class.
         */
        public static final int gone = 2131230908;
        public static final int group_divider = 2131230909;
        public static final int groups = 2131230910;
        public static final int guideBottomButton = 2131230911;
        public static final int guideBottomText = 2131230912;
        public static final int guideBottomTextCursor = 2131230913;
        public static final int guideLayout = 2131230914;
        public static final int guideMainText = 2131230915;
        public static final int guideMainTextCursor = 2131230916;
        public static final int guideTopButton = 2131230917;
        public static final int header_title = 2131230918;
        public static final int home = 2131230919;
        public static final int homeAsUp = 2131230920;
        public static final int icon = 2131230921;
        public static final int icon_group = 2131230922;
        public static final int icon_only = 2131230923;
        public static final int ifRoom = 2131230924;
        public static final int image = 2131230925;
        public static final int info = 2131230926;
        public static final int invisible = 2131230927;
        public static final int italic = 2131230928;
        public static final int itemBackground = 2131230929;
        public static final int itemComment = 2131230930;
        public static final int itemCount = 2131230931;
        /**
         * Decrement takes 2131230932, Highlight 2131230933 and Increment 2131230934, following
         * alphabetical order. Code should not treat the gap between Decrement and Increment, or
         * the value in between, as meaningful.
         */
        public static final int itemCountDecrement = 2131230932;
        public static final int itemCountHighlight = 2131230933;
        public static final int itemCountIncrement = 2131230934;
        public static final int itemLayout = 2131230935;
        public static final int itemTitle = 2131230936;
        public static final int item_touch_helper_previous_elevation = 2131230937;
        public static final int labeled = 2131230938;
        public static final int largeLabel = 2131230939;
        public static final int layout = 2131230940;
        public static final int left = 2131230941;
        public static final int light = 2131230942;
        public static final int line1 = 2131230943;
        public static final int line3 = 2131230944;
        public static final int listMode = 2131230945;
        public static final int list_item = 2131230946;
        public static final int main_content = 2131230947;
        public static final int mark = 2131230948;
        public static final int masked = 2131230949;
        public static final int media_actions = 2131230950;
        /**
         * The twelve menu_ names use the consecutive values 2131230951 through 2131230962. message
         * follows at 2131230963 because "s" sorts after the "n" in "menu".
         */
        public static final int menu_about_us = 2131230951;
        public static final int menu_assistant = 2131230952;
        public static final int menu_bags = 2131230953;
        public static final int menu_base_margin = 2131230954;
        public static final int menu_faq = 2131230955;
        public static final int menu_header = 2131230956;
        public static final int menu_image_bag = 2131230957;
        public static final int menu_rate_app = 2131230958;
        public static final int menu_recommend_us = 2131230959;
        public static final int menu_show_sidebar = 2131230960;
        public static final int menu_templates = 2131230961;
        public static final int menu_title = 2131230962;
        public static final int message = 2131230963;
        public static final int middle = 2131230964;
        public static final int mini = 2131230965;
        /**
         * The two mtrl_ names come after mini because "t" sorts after "i". Their values,
         * 2131230966 and 2131230967, follow directly from that position.
         */
        public static final int mtrl_child_content_container = 2131230966;
        public static final int mtrl_internal_children_alpha_tag = 2131230967;
        public static final int multiply = 2131230968;
        public static final int name = 2131230969;
        public static final int name_editor = 2131230970;
        public static final int navigation_header_container = 2131230971;
        public static final int never = 2131230972;
        public static final int noBagsImage = 2131230973;
        public static final int noBagsImageContainer = 2131230974;
        public static final int noBagsImageSpaceAtTop = 2131230975;
        public static final int noItemsText = 2131230976;
        public static final int noTemplatesText = 2131230977;
        public static final int none = 2131230978;
        public static final int normal = 2131230979;
        public static final int notification_background = 2131230980;
        public static final int notification_main_column = 2131230981;
        public static final int notification_main_column_container = 2131230982;
        public static final int outline = 2131230983;
        public static final int packed = 2131230984;
        public static final int parallax = 2131230985;
        public static final int parent = 2131230986;
        public static final int parentPanel = 2131230987;
        public static final int parent_matrix = 2131230988;
        public static final int percent = 2131230989;
        public static final int pin = 2131230990;
        public static final int progress_circular = 2131230991;
        public static final int progress_horizontal = 2131230992;
        /**
         * The ten quickAdd names span 2131230993 to 2131231002. quickToBuy and quickToDo then take
         * 2131231003 and 2131231004, because "T" sorts after "A" in the fifth letter.
         */
        public static final int quickAdd = 2131230993;
        public static final int quickAddClear = 2131230994;
        public static final int quickAddComment = 2131230995;
        public static final int quickAddShield = 2131230996;
        public static final int quickAddSuggestions = 2131230997;
        public static final int quickAddText = 2131230998;
        public static final int quickAddToCategory = 2131230999;
        /**
         * Worked offset: 2131231000 minus 2131230720 is 280, so 280 names sort before
         * quickAddToggleComment in this table.
         */
        public static final int quickAddToggleComment = 2131231000;
        public static final int quickAddToolbox = 2131231001;
        public static final int quickAddToolboxDivider = 2131231002;
        public static final int quickToBuy = 2131231003;
        public static final int quickToDo = 2131231004;
        public static final int radio = 2131231005;
        public static final int right = 2131231006;
        public static final int right_icon = 2131231007;
        public static final int right_side = 2131231008;
        public static final int save_image_matrix = 2131231009;
        public static final int save_non_transition_alpha = 2131231010;
        public static final int save_scale_type = 2131231011;
        public static final int screen = 2131231012;
        public static final int scroll = 2131231013;
        public static final int scrollIndicatorDown = 2131231014;
        public static final int scrollIndicatorUp = 2131231015;
        public static final int scrollView = 2131231016;
        public static final int scrollable = 2131231017;
        /**
         * The ten search_ names hold 2131231018 through 2131231027. select_dialog_listview follows
         * because "l" sorts after "a" in the third letter.
         */
        public static final int search_badge = 2131231018;
        public static final int search_bar = 2131231019;
        public static final int search_button = 2131231020;
        public static final int search_close_btn = 2131231021;
        public static final int search_edit_frame = 2131231022;
        public static final int search_go_btn = 2131231023;
        public static final int search_mag_icon = 2131231024;
        public static final int search_plate = 2131231025;
        public static final int search_src_text = 2131231026;
        public static final int search_voice_btn = 2131231027;
        public static final int select_dialog_listview = 2131231028;
        /**
         * selected and selectedCategoryName are adjacent at 2131231029 and 2131231030. A name that
         * is a prefix of another always sorts first, so the shorter name gets the lower number.
         */
        public static final int selected = 2131231029;
        public static final int selectedCategoryName = 2131231030;
        public static final int sendFeedback = 2131231031;
        public static final int shortcut = 2131231032;
        public static final int showCustom = 2131231033;
        public static final int showHome = 2131231034;
        public static final int showTitle = 2131231035;
        public static final int sideMenu = 2131231036;
        public static final int smallLabel = 2131231037;
        public static final int snackbar_action = 2131231038;
        public static final int snackbar_text = 2131231039;
        public static final int snap = 2131231040;
        public static final int snapMargins = 2131231041;
        public static final int spacer = 2131231042;
        public static final int split_action_bar = 2131231043;
        public static final int spread = 2131231044;
        public static final int spread_inside = 2131231045;
        public static final int src_atop = 2131231046;
        public static final int src_in = 2131231047;
        public static final int src_over = 2131231048;
        public static final int standard = 2131231049;
        public static final int start = 2131231050;
        public static final int status_bar_latest_event_content = 2131231051;
        public static final int stretch = 2131231052;
        public static final int submenuarrow = 2131231053;
        public static final int submit_area = 2131231054;
        /**
         * suggestionCategory (2131231055) comes before suggestionTitle (2131231056) because "C"
         * sorts before "T". The two are adjacent only because no other name falls between them.
         */
        public static final int suggestionCategory = 2131231055;
        public static final int suggestionTitle = 2131231056;
        public static final int tabMode = 2131231057;
        public static final int tag_transition_group = 2131231058;
        public static final int tag_unhandled_key_event_manager = 2131231059;
        public static final int tag_unhandled_key_listeners = 2131231060;
        /**
         * The template names run from 2131230061 below through templatesTitle; precisely,
         * templateBack is 2131231061 and templatesTitle is 2131231071, eleven values.
         * templatesDone comes after templateNoItemsImage because a lowercase "s" sorts after any
         * uppercase letter.
         */
        public static final int templateBack = 2131231061;
        public static final int templateCreateBag = 2131231062;
        public static final int templateItemsList = 2131231063;
        public static final int templateItemsView = 2131231064;
        public static final int templateName = 2131231065;
        public static final int templateNoItemsImage = 2131231066;
        public static final int templatesDone = 2131231067;
        public static final int templatesList = 2131231068;
        public static final int templatesListAdd = 2131231069;
        public static final int templatesSelectionFragment = 2131231070;
        public static final int templatesTitle = 2131231071;
        /**
         * text and text2 come before the camel-case text names. The underscore name
         * text_input_password_toggle comes next, and then textinput_counter, because "_" sorts
         * before lowercase "i".
         */
        public static final int text = 2131231072;
        public static final int text2 = 2131231073;
        public static final int textSpacerNoButtons = 2131231074;
        public static final int textSpacerNoTitle = 2131231075;
        public static final int textStart = 2131231076;
        public static final int text_input_password_toggle = 2131231077;
        public static final int textinput_counter = 2131231078;
        public static final int textinput_error = 2131231079;
        public static final int textinput_helper_text = 2131231080;
        public static final int time = 2131231081;
        public static final int title = 2131231082;
        public static final int titleDividerNoCustom = 2131231083;
        public static final int title_template = 2131231084;
        public static final int top = 2131231085;
        public static final int topPanel = 2131231086;
        public static final int touch_outside = 2131231087;
        /**
         * The five transition_ names hold 2131231088 through 2131231092 in alphabetical order.
         */
        public static final int transition_current_scene = 2131231088;
        public static final int transition_layout_save = 2131231089;
        public static final int transition_position = 2131231090;
        public static final int transition_scene_layoutid_cache = 2131231091;
        public static final int transition_transform = 2131231092;
        public static final int uniform = 2131231093;
        public static final int unlabeled = 2131231094;
        public static final int up = 2131231095;
        public static final int useLogo = 2131231096;
        public static final int view_offset_helper = 2131231097;
        public static final int visible = 2131231098;
        public static final int wide = 2131231099;
        public static final int withText = 2131231100;
        public static final int wrap = 2131231101;
        /**
         * Highest value in the table. 2131231102 minus ALT's 2131230720 is 382, and adding one
         * gives the 383 fields declared in ViewIds. Every value lies far below Integer.MAX_VALUE
         * (2147483647), so none of them is negative.
         */
        public static final int wrap_content = 2131231102;
        /**
         * Lowest value in the table, declared here after wrap_content. Code that scans this source
         * for the smallest or largest entry must include this closing block. The six uppercase
         * names hold 2131230720 to 2131230725 because uppercase letters sort before lowercase
         * ones.
         */
        public static final int ALT = 2131230720;
        public static final int CTRL = 2131230721;
        public static final int FUNCTION = 2131230722;
        public static final int META = 2131230723;
        public static final int SHIFT = 2131230724;
        public static final int SYM = 2131230725;
        /**
         * The eighteen action names, from action0 through action_text, hold 2131230726 to
         * 2131230743. action0 comes first because the digit "0" sorts before "_".
         */
        public static final int action0 = 2131230726;
        public static final int action_bar = 2131230727;
        public static final int action_bar_activity_content = 2131230728;
        public static final int action_bar_container = 2131230729;
        public static final int action_bar_root = 2131230730;
        public static final int action_bar_spinner = 2131230731;
        public static final int action_bar_subtitle = 2131230732;
        public static final int action_bar_title = 2131230733;
        public static final int action_container = 2131230734;
        public static final int action_context_bar = 2131230735;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_menu_divider = 2131230738;
        public static final int action_menu_presenter = 2131230739;
        public static final int action_mode_bar = 2131230740;
        public static final int action_mode_bar_stub = 2131230741;
        public static final int action_mode_close_button = 2131230742;
        public static final int action_text = 2131230743;
        /**
         * actions (2131230744) comes after every action_ name because "_" sorts before the
         * lowercase "s".
         */
        public static final int actions = 2131230744;
        public static final int activity_chooser_view_content = 2131230745;
        public static final int add = 2131230746;
        public static final int adjust_height = 2131230747;
        public static final int adjust_width = 2131230748;
        /**
         * At 2131230749, alertTitle sits one below all at 2131230750. This joins the block at the
         * end of the class and the block at its start into one unbroken range with no missing
         * number.
         */
        public static final int alertTitle = 2131230749;
    }
}
