package com.talvatia.PocketWelderHelper;

public final class R {

    public static final class array {
        public static final int diameter_sizes = 2130903040;
        public static final int electrode_types = 2130903041;
        public static final int leg_types = 2130903042;
        public static final int shape_options = 2130903043;
        public static final int shapes_array = 2130903044;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int blue = 2131099682;
        public static final int burnt = 2131099693;
        public static final int custom_setting_color = 2131099713;
        public static final int darkGray = 2131099714;
        public static final int darkerGray = 2131099715;
        public static final int gray = 2131099762;
        public static final int ic_launcher_background = 2131099765;
        public static final int orange = 2131100422;
        public static final int purple_200 = 2131100431;
        public static final int purple_500 = 2131100432;
        public static final int purple_700 = 2131100433;
        public static final int red = 2131100434;
        public static final int teal_200 = 2131100447;
        public static final int teal_700 = 2131100448;
        public static final int white = 2131100451;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bell = 2131230845;
        public static final int chart_table_border = 2131230854;
        public static final int favorite_border = 2131230879;
        public static final int ic_close = 2131230891;
        public static final int ic_help = 2131230892;
        public static final int ic_launcher_background = 2131230894;
        public static final int ic_launcher_foreground = 2131230895;
        public static final int ic_like = 2131230896;
        public static final int ic_tig_torch_background = 2131230908;
        public static final int ic_tig_torchselected_background = 2131230909;
        public static final int ic_upload = 2131230910;
        public static final int infinity_cube = 2131230912;
        public static final int likes_bg = 2131230913;
        public static final int logo = 2131230914;
        public static final int native_ad_background = 2131230973;
        public static final int queue_item_background = 2131230990;
        public static final int share = 2131230991;
        public static final int spaceball = 2131230992;
        public static final int spinner_border = 2131230993;
        public static final int table_border = 2131230994;
        public static final int thumbs_up_selected = 2131230996;
        public static final int tig_torch = 2131230997;
        public static final int tig_torchselected = 2131230998;
        public static final int trefoil_knot = 2131231001;
        public static final int upgrade_button_background = 2131231002;
        public static final int welder = 2131231003;
        public static final int weldingposition = 2131231004;

        private drawable() {
        }
    }

    public static final class id {
        public static final int acetylene_tip = 2131296311;
        public static final int action_favorite = 2131296325;
        public static final int action_help = 2131296326;
        public static final int action_share_pdf = 2131296333;
        public static final int adView = 2131296337;
        public static final int adView1 = 2131296338;
        public static final int adView3 = 2131296339;
        public static final int ad_body = 2131296340;
        public static final int ad_call_to_action = 2131296341;
        public static final int ad_declaration = 2131296342;
        public static final int ad_headline = 2131296343;
        public static final int ad_media = 2131296344;
        public static final int addLineItemButton = 2131296346;
        public static final int add_custom_settings_button = 2131296347;
        public static final int add_new_article_button = 2131296348;
        public static final int admin_button = 2131296351;
        public static final int amperage = 2131296357;
        public static final int angle_input_layout = 2131296358;
        public static final int article_author = 2131296364;
        public static final int article_content = 2131296365;
        public static final int article_date = 2131296366;
        public static final int article_detail_author = 2131296367;
        public static final int article_detail_date = 2131296368;
        public static final int article_detail_tags = 2131296369;
        public static final int article_detail_tags_container = 2131296370;
        public static final int article_detail_title = 2131296371;
        public static final int article_queue_recycler_view = 2131296372;
        public static final int article_share_button = 2131296373;
        public static final int article_thumbnail = 2131296374;
        public static final int article_title = 2131296375;
        public static final int article_webview = 2131296376;
        public static final int articles_recycler_view = 2131296377;
        public static final int assembly_tips = 2131296379;
        public static final int bend_preview = 2131296391;
        public static final int btn = 2131296405;
        public static final int btnAddItem = 2131296406;
        public static final int btnDelete = 2131296407;
        public static final int btnPdf = 2131296408;
        public static final int btnSave = 2131296409;
        public static final int btnSavedQuotes = 2131296410;
        public static final int btnShare = 2131296411;
        public static final int btn_calculate = 2131296412;
        public static final int btn_reset = 2131296413;
        public static final int btn_send_next_article = 2131296414;
        public static final int btn_share_tip = 2131296415;
        public static final int btn_show_more = 2131296416;
        public static final int buttonBar = 2131296417;
        public static final int buttonCalculate = 2131296418;
        public static final int button_delete = 2131296420;
        public static final int button_edit = 2131296421;
        public static final int button_generate = 2131296422;
        public static final int button_share = 2131296423;
        public static final int calculate_button = 2131296425;
        public static final int cbDontShow = 2131296429;
        public static final int cbFlatRate = 2131296430;
        public static final int checkbox_generate_escutcheon = 2131296440;
        public static final int clear_database_button = 2131296444;
        public static final int clientEmailDetail = 2131296446;
        public static final int clientEmailInput = 2131296447;
        public static final int clientNameDetail = 2131296448;
        public static final int clientNameInput = 2131296449;
        public static final int close_button = 2131296453;
        public static final int companyLogoView = 2131296456;
        public static final int companyNameInput = 2131296457;
        public static final int companyPhoneInput = 2131296458;
        public static final int companyWebsiteInput = 2131296459;
        public static final int consumablesDetail = 2131296463;
        public static final int consumablesInput = 2131296464;
        public static final int content_input = 2131296468;
        public static final int cup = 2131296475;
        public static final int currencySelector = 2131296476;
        public static final int custom_gas = 2131296480;
        public static final int custom_material_or_electrode = 2131296481;
        public static final int custom_results_container = 2131296482;
        public static final int custom_speed = 2131296483;
        public static final int custom_thickness = 2131296484;
        public static final int custom_title = 2131296485;
        public static final int custom_voltage = 2131296486;
        public static final int custom_wire_size = 2131296487;
        public static final int daily_tip_card = 2131296489;
        public static final int daily_tip_content = 2131296490;
        public static final int daily_tip_title = 2131296491;
        public static final int dateTextView = 2131296493;
        public static final int deleteQuoteButton = 2131296499;
        public static final int deliveryCheckbox = 2131296500;
        public static final int design_tips = 2131296508;
        public static final int detail_image_view = 2131296509;
        public static final int dialog_title = 2131296511;
        public static final int diameter_spinner = 2131296512;
        public static final int disclaimer_header = 2131296519;
        public static final int disclaimer_text = 2131296520;
        public static final int discountInput = 2131296521;
        public static final int discountTypeSpinner = 2131296522;
        public static final int drawer_layout = 2131296532;
        public static final int dxfWebView = 2131296534;
        public static final int dynamic_input_container = 2131296535;
        public static final int editQuoteButton = 2131296541;
        public static final int elbow45ERecyclerView = 2131296545;
        public static final int elbow45SRecyclerView = 2131296546;
        public static final int electrode_spinner = 2131296547;
        public static final int empty_message = 2131296549;
        public static final int etClientEmail = 2131296555;
        public static final int etClientName = 2131296556;
        public static final int etConsumables = 2131296557;
        public static final int etCustomType = 2131296558;
        public static final int etDelivery = 2131296559;
        public static final int etDiscount = 2131296560;
        public static final int etFlatRate = 2131296561;
        public static final int etInstallation = 2131296562;
        public static final int etLaborHours = 2131296563;
        public static final int etLaborRate = 2131296564;
        public static final int etMarkup = 2131296565;
        public static final int etMaterial = 2131296566;
        public static final int etProjectDescription = 2131296567;
        public static final int etProjectName = 2131296568;
        public static final int etTax = 2131296569;
        public static final int favorite_title = 2131296574;
        public static final int favorites_layout = 2131296575;
        public static final int favorites_recycler_view = 2131296576;
        public static final int filler = 2131296581;
        public static final int fragment_container = 2131296591;
        public static final int gas = 2131296595;
        public static final int gas1 = 2131296596;
        public static final int gas2 = 2131296597;
        public static final int gas_amperage1 = 2131296598;
        public static final int gas_amperage2 = 2131296599;
        public static final int gas_chart = 2131296600;
        public static final int gas_flow = 2131296601;
        public static final int gas_gas1 = 2131296602;
        public static final int gas_gas2 = 2131296603;
        public static final int gas_results_container = 2131296604;
        public static final int gas_speed1 = 2131296605;
        public static final int gas_speed2 = 2131296606;
        public static final int gas_voltage1 = 2131296607;
        public static final int gas_voltage2 = 2131296608;
        public static final int gas_voltage3 = 2131296609;
        public static final int gas_voltage4 = 2131296610;
        public static final int gas_wire1 = 2131296611;
        public static final int gas_wire2 = 2131296612;
        public static final int generateQuoteButton = 2131296613;
        public static final int get_settings_button = 2131296614;
        public static final int groupMl = 2131296621;
        public static final int header_extended = 2131296625;
        public static final int header_extended1 = 2131296626;
        public static final int header_extended2 = 2131296627;
        public static final int header_extended3 = 2131296628;
        public static final int header_extended4 = 2131296629;
        public static final int header_image = 2131296630;
        public static final int header_reduced = 2131296631;
        public static final int header_standard = 2131296632;
        public static final int header_standard1 = 2131296633;
        public static final int header_standard2 = 2131296634;
        public static final int header_standard3 = 2131296635;
        public static final int header_standard4 = 2131296636;
        public static final int header_subtitle = 2131296637;
        public static final int header_title = 2131296638;
        public static final int image_view = 2131296653;
        public static final int input_amperage = 2131296658;
        public static final int input_angle1 = 2131296659;
        public static final int input_angle2 = 2131296660;
        public static final int input_bend_radius = 2131296661;
        public static final int input_center_fillet_radius = 2131296662;
        public static final int input_center_hole_diameter = 2131296663;
        public static final int input_center_hole_height = 2131296664;
        public static final int input_center_hole_width = 2131296665;
        public static final int input_diameter = 2131296666;
        public static final int input_esc_round_diameter = 2131296667;
        public static final int input_esc_square_fillet_radius = 2131296668;
        public static final int input_esc_square_height = 2131296669;
        public static final int input_esc_square_width = 2131296670;
        public static final int input_fillet_radius = 2131296671;
        public static final int input_gap = 2131296672;
        public static final int input_gases = 2131296673;
        public static final int input_height = 2131296674;
        public static final int input_hole_count_horizontal = 2131296675;
        public static final int input_hole_count_vertical = 2131296676;
        public static final int input_hole_diameter = 2131296677;
        public static final int input_hole_offset = 2131296678;
        public static final int input_hole_spacing_horizontal = 2131296679;
        public static final int input_hole_spacing_vertical = 2131296680;
        public static final int input_horizontal_offset = 2131296681;
        public static final int input_kfactor = 2131296682;
        public static final int input_leg1 = 2131296683;
        public static final int input_leg2 = 2131296684;
        public static final int input_leg_count = 2131296685;
        public static final int input_material = 2131296686;
        public static final int input_middle = 2131296687;
        public static final int input_number_of_holes = 2131296688;
        public static final int input_outer_diameter = 2131296689;
        public static final int input_radius = 2131296690;
        public static final int input_rotation_angle = 2131296691;
        public static final int input_round_hole_diameter = 2131296692;
        public static final int input_speeds = 2131296693;
        public static final int input_thickness = 2131296694;
        public static final int input_title = 2131296695;
        public static final int input_tubing_size = 2131296696;
        public static final int input_vertical_offset = 2131296697;
        public static final int input_voltage = 2131296698;
        public static final int input_wall_height = 2131296699;
        public static final int input_wall_width = 2131296700;
        public static final int input_width = 2131296701;
        public static final int input_wires = 2131296702;
        public static final int installationCheckbox = 2131296703;
        public static final int ivPage = 2131296709;
        public static final int label_angle1 = 2131296712;
        public static final int laborHoursDetail = 2131296714;
        public static final int laborHoursInput = 2131296715;
        public static final int laborRateDetail = 2131296716;
        public static final int laborRateInput = 2131296717;
        public static final int lastUpdatedDetail = 2131296718;
        public static final int layout_center_hole_round = 2131296720;
        public static final int layout_center_hole_square = 2131296721;
        public static final int layout_container = 2131296722;
        public static final int layout_round_escutcheon = 2131296723;
        public static final int layout_round_fields = 2131296724;
        public static final int layout_square_escutcheon = 2131296725;
        public static final int layout_square_fields = 2131296726;
        public static final int like_button = 2131296731;
        public static final int like_count = 2131296732;
        public static final int lineItemRecyclerView = 2131296735;
        public static final int list = 2131296737;
        public static final int loading_indicator = 2131296740;
        public static final int location_edittext = 2131296741;
        public static final int long180ERecyclerView = 2131296742;
        public static final int long180SRecyclerView = 2131296743;
        public static final int long90ERecyclerView = 2131296744;
        public static final int long90SRecyclerView = 2131296745;
        public static final int manage_notifications_button = 2131296747;
        public static final int markupDetail = 2131296748;
        public static final int markupInput = 2131296749;
        public static final int materialCostDetail = 2131296754;
        public static final int materialCostInput = 2131296755;
        public static final int materialTypeDetail = 2131296756;
        public static final int materialTypeSpinner = 2131296757;
        public static final int material_spinner = 2131296771;
        public static final int name_edittext = 2131296816;
        public static final int native_ad_container = 2131296817;
        public static final int native_ad_container1 = 2131296818;
        public static final int native_ad_container2 = 2131296819;
        public static final int native_ad_view = 2131296820;
        public static final int nav_about = 2131296821;
        public static final int nav_articles = 2131296822;
        public static final int nav_calc_bend_calculator = 2131296823;
        public static final int nav_calc_dxf_creator = 2131296824;
        public static final int nav_calc_geometric_art = 2131296825;
        public static final int nav_calc_infinity_cube = 2131296826;
        public static final int nav_calc_pipe_offset = 2131296827;
        public static final int nav_calc_table_legs = 2131296828;
        public static final int nav_calc_trefoil_knot = 2131296829;
        public static final int nav_calc_two_pulley = 2131296830;
        public static final int nav_calc_weight_calculator = 2131296831;
        public static final int nav_calculators = 2131296832;
        public static final int nav_chart_guides = 2131296833;
        public static final int nav_charts_acetylene_tip = 2131296834;
        public static final int nav_charts_alum_filler = 2131296835;
        public static final int nav_charts_lens_tint = 2131296836;
        public static final int nav_charts_propane_tip = 2131296837;
        public static final int nav_charts_propylene_tip = 2131296838;
        public static final int nav_charts_sheet_thickness = 2131296839;
        public static final int nav_charts_stainless_filler = 2131296840;
        public static final int nav_charts_tap_drill = 2131296841;
        public static final int nav_charts_tig_tungsten = 2131296842;
        public static final int nav_charts_welding_positions = 2131296843;
        public static final int nav_contact = 2131296844;
        public static final int nav_home = 2131296846;
        public static final int nav_pipe_measurements = 2131296847;
        public static final int nav_projects = 2131296848;
        public static final int nav_search_view = 2131296849;
        public static final int nav_settings = 2131296850;
        public static final int nav_store = 2131296851;
        public static final int nav_upgrade = 2131296852;
        public static final int nav_view = 2131296853;
        public static final int nav_weld_settings = 2131296854;
        public static final int nav_weld_settings_flux = 2131296855;
        public static final int nav_weld_settings_mig = 2131296856;
        public static final int nav_weld_settings_stick = 2131296857;
        public static final int nav_weld_settings_tig = 2131296858;
        public static final int nextPageBtn = 2131296869;
        public static final int notesDetail = 2131296875;
        public static final int notesInput = 2131296876;
        public static final int notification_body = 2131296878;
        public static final int notification_link = 2131296879;
        public static final int notification_title = 2131296882;
        public static final int offset_type_group = 2131296887;
        public static final int output_results = 2131296905;
        public static final int pageNumberText = 2131296909;
        public static final int pdfImageView = 2131296918;
        public static final int penetration = 2131296920;
        public static final int polarity = 2131296923;
        public static final int position = 2131296925;
        public static final int positionChartImage = 2131296926;
        public static final int prevPageBtn = 2131296929;
        public static final int preview_image = 2131296930;
        public static final int product_image = 2131296931;
        public static final int product_name = 2131296932;
        public static final int product_price = 2131296933;
        public static final int products_recycler_view = 2131296934;
        public static final int projectDescriptionDetail = 2131296937;
        public static final int projectDescriptionInput = 2131296938;
        public static final int projectNameDetail = 2131296939;
        public static final int projectNameInput = 2131296940;
        public static final int projectNameTextView = 2131296941;
        public static final int projectTypeDetail = 2131296942;
        public static final int projectTypeSpinner = 2131296943;
        public static final int propane_tip = 2131296944;
        public static final int propylene_tip = 2131296945;
        public static final int queue_button = 2131296946;
        public static final int quote_gen = 2131296947;
        public static final int quote_gen2 = 2131296948;
        public static final int quotesRecyclerView = 2131296949;
        public static final int rb_rolling_offset = 2131296952;
        public static final int rb_straight_offset = 2131296953;
        public static final int recycler_view = 2131296955;
        public static final int reducedRecyclerView = 2131296956;
        public static final int result_header = 2131296958;
        public static final int result_length = 2131296959;
        public static final int result_miter = 2131296960;
        public static final int result_quantity = 2131296961;
        public static final int result_text = 2131296962;
        public static final int result_title = 2131296963;
        public static final int results_container = 2131296964;
        public static final int results_header = 2131296965;
        public static final int results_subheader = 2131296966;
        public static final int retry_button = 2131296967;
        public static final int row_angle2 = 2131296974;
        public static final int rvItems = 2131296976;
        public static final int rvPages = 2131296977;
        public static final int salesTaxInput = 2131296978;
        public static final int savePdfButton = 2131296980;
        public static final int save_custom_settings_button = 2131296981;
        public static final int savedQuotesButton = 2131296984;
        public static final int scroll_view = 2131296992;
        public static final int select_image_button = 2131297005;
        public static final int self_amperage = 2131297008;
        public static final int self_shielded_results_container = 2131297009;
        public static final int self_speed1 = 2131297010;
        public static final int self_speed2 = 2131297011;
        public static final int self_voltage = 2131297012;
        public static final int self_wire1 = 2131297013;
        public static final int self_wire2 = 2131297014;
        public static final int send_notification_button = 2131297015;
        public static final int shape_spinner = 2131297017;
        public static final int sharePdfButton = 2131297018;
        public static final int short180ERecyclerView = 2131297021;
        public static final int short180SRecyclerView = 2131297022;
        public static final int short90ERecyclerView = 2131297023;
        public static final int short90SRecyclerView = 2131297024;
        public static final int show_work = 2131297029;
        public static final int spMaterialType = 2131297039;
        public static final int spProjectType = 2131297040;
        public static final int speed = 2131297043;
        public static final int speed1 = 2131297044;
        public static final int speed2 = 2131297045;
        public static final int speed3 = 2131297046;
        public static final int spinnerBaseMetal1 = 2131297047;
        public static final int spinnerBaseMetal2 = 2131297048;
        public static final int spinner_center_hole_shape = 2131297049;
        public static final int spinner_electrode_type = 2131297050;
        public static final int spinner_gas = 2131297051;
        public static final int spinner_kfactor_preset = 2131297052;
        public static final int spinner_leg_type = 2131297053;
        public static final int spinner_material = 2131297054;
        public static final int spinner_shape = 2131297055;
        public static final int spinner_thickness = 2131297056;
        public static final int spinner_weld_type = 2131297057;
        public static final int spinner_wire_size = 2131297058;
        public static final int spray_arc_results_container = 2131297061;
        public static final int store_adView = 2131297077;
        public static final int store_recycler_view = 2131297078;
        public static final int submit_button = 2131297082;
        public static final int switch_ads_toggle = 2131297084;
        public static final int tableLayout = 2131297086;
        public static final int tags_input = 2131297100;
        public static final int text = 2131297101;
        public static final int textViewResult = 2131297108;
        public static final int text_electrode_type = 2131297109;
        public static final int text_overlay = 2131297113;
        public static final int thickness_spinner = 2131297120;
        public static final int thumbnail_preview = 2131297121;
        public static final int tig_tungsten = 2131297122;
        public static final int tilCustomType = 2131297123;
        public static final int tilFlat = 2131297124;
        public static final int tips_content1 = 2131297126;
        public static final int tips_content2 = 2131297127;
        public static final int tips_content3 = 2131297128;
        public static final int tips_header = 2131297129;
        public static final int title = 2131297130;
        public static final int title_gas = 2131297132;
        public static final int title_input = 2131297133;
        public static final int title_self = 2131297134;
        public static final int totalDetail = 2131297139;
        public static final int totalTextView = 2131297140;
        public static final int tungsten = 2131297153;
        public static final int tvBackToFace = 2131297154;
        public static final int tvBody = 2131297155;
        public static final int tvCenterToEnd = 2131297156;
        public static final int tvInsideDiameter = 2131297157;
        public static final int tvItemSubtotal = 2131297158;
        public static final int tvModeHint = 2131297159;
        public static final int tvNominalSize = 2131297160;
        public static final int tvOutsideDiameter = 2131297161;
        public static final int tvTitle = 2131297162;
        public static final int tvTotals = 2131297163;
        public static final int tvWallThickness = 2131297164;
        public static final int unit_toggle = 2131297167;
        public static final int upgrade_button = 2131297170;
        public static final int uploadLogoButton = 2131297171;
        public static final int upload_button = 2131297172;
        public static final int upload_thumbnail_button = 2131297173;
        public static final int usage = 2131297174;
        public static final int view_queue_button = 2131297179;
        public static final int view_store_button = 2131297180;
        public static final int voltage1 = 2131297189;
        public static final int voltage2 = 2131297190;
        public static final int weightDetail = 2131297191;
        public static final int weightInput = 2131297192;
        public static final int wire1 = 2131297195;
        public static final int wire2 = 2131297196;
        public static final int wire3 = 2131297197;
        public static final int input_length = 2131297198;
        public static final int input_driver_diameter = 2131297199;
        public static final int input_driven_diameter = 2131297200;
        public static final int input_center_distance = 2131297201;
        public static final int input_driver_rpm = 2131297202;

        private id() {
        }
    }

    public static final class layout {
        public static final int acetylene_tip_layout = 2131492892;
        public static final int activity_article_detail = 2131492893;
        public static final int activity_image_detail = 2131492894;
        public static final int activity_main = 2131492895;
        public static final int activity_pdf_preview = 2131492896;
        public static final int dialog_add_custom_settings = 2131492917;
        public static final int dialog_feature_explanation = 2131492918;
        public static final int dialog_first_time = 2131492919;
        public static final int dialog_quickquote_promo = 2131492920;
        public static final int favorites_item = 2131492921;
        public static final int fragment_add_custom_weld_settings = 2131492922;
        public static final int fragment_add_new_article = 2131492923;
        public static final int fragment_admin = 2131492924;
        public static final int fragment_aluminum_filler = 2131492925;
        public static final int fragment_article_queue = 2131492926;
        public static final int fragment_articles = 2131492927;
        public static final int fragment_bend_calculator = 2131492928;
        public static final int fragment_chart = 2131492929;
        public static final int fragment_compose_notification = 2131492930;
        public static final int fragment_dxf_creator = 2131492931;
        public static final int fragment_favorites = 2131492932;
        public static final int fragment_flux_settings_data = 2131492933;
        public static final int fragment_flux_ss_settings_data = 2131492934;
        public static final int fragment_flux_w_s = 2131492935;
        public static final int fragment_geometric_wall_art_calculator = 2131492936;
        public static final int fragment_hairpin_legs_calculator = 2131492937;
        public static final int fragment_home = 2131492938;
        public static final int fragment_infinity_cube_calculator = 2131492939;
        public static final int fragment_mig_settings_data = 2131492940;
        public static final int fragment_mig_w_s = 2131492941;
        public static final int fragment_offset_calculator = 2131492942;
        public static final int fragment_pdf_preview = 2131492943;
        public static final int fragment_pdf_preview2 = 2131492944;
        public static final int fragment_pipe = 2131492945;
        public static final int fragment_quote2 = 2131492946;
        public static final int fragment_quote_detail2 = 2131492947;
        public static final int fragment_quote_details = 2131492948;
        public static final int fragment_quote_generator = 2131492949;
        public static final int fragment_quote_list = 2131492950;
        public static final int fragment_saved_quotes = 2131492951;
        public static final int fragment_settings = 2131492952;
        public static final int fragment_stainless_filler = 2131492953;
        public static final int fragment_stick_settings_data = 2131492954;
        public static final int fragment_stick_w_s = 2131492955;
        public static final int fragment_store = 2131492956;
        public static final int fragment_table_legs_calculator = 2131492957;
        public static final int fragment_tig_settings_data = 2131492959;
        public static final int fragment_tig_w_s = 2131492960;
        public static final int fragment_trefoil_knot_calculator = 2131492961;
        public static final int fragment_upload = 2131492962;
        public static final int fragment_weight_calculator = 2131492963;
        public static final int fragment_welding_positions = 2131492964;
        public static final int header_extended = 2131492965;
        public static final int header_reduced = 2131492966;
        public static final int header_standard = 2131492967;
        public static final int item_article = 2131492970;
        public static final int item_article_queue = 2131492971;
        public static final int item_custom_weld_setting = 2131492972;
        public static final int item_image = 2131492973;
        public static final int item_pdf_page = 2131492974;
        public static final int item_pipe_measurement = 2131492975;
        public static final int item_pipe_measurement_extended = 2131492976;
        public static final int item_pipe_measurement_reduced = 2131492977;
        public static final int item_pipe_measurement_standard = 2131492978;
        public static final int item_product_card = 2131492979;
        public static final int item_quote = 2131492980;
        public static final int item_quote_row = 2131492981;
        public static final int native_ad_layout = 2131493033;
        public static final int native_ad_layout_special = 2131493034;
        public static final int propane_tip_layout = 2131493042;
        public static final int propylene_tip_layout = 2131493043;
        public static final int queue_item = 2131493044;
        public static final int result_card = 2131493045;
        public static final int sheetmetal_layout = 2131493049;
        public static final int simple_list = 2131493050;
        public static final int simple_text_with_button = 2131493051;
        public static final int spinner_dropdown_item = 2131493052;
        public static final int spinner_item = 2131493053;
        public static final int tap_drill_layout = 2131493055;
        public static final int tig_tungsten_layout = 2131493056;
        public static final int weld_gas_layout = 2131493057;
        public static final int fragment_two_pulley_calculator = 2131493059;

        private layout() {
        }
    }

    public static final class menu {
        public static final int action_bar_menu = 2131623936;
        public static final int drawer_menu = 2131623937;
        public static final int menu_pdf_preview = 2131623938;
        public static final int quote_generator_menu = 2131623939;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;
        public static final int ic_tig_torch = 2131689475;
        public static final int ic_tig_torch_foreground = 2131689476;
        public static final int ic_tig_torchselected = 2131689477;
        public static final int ic_tig_torchselected_foreground = 2131689478;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int add_item = 2131886107;
        public static final int app_name = 2131886111;
        public static final int check_price_on_amazon = 2131886129;
        public static final int default_web_client_id = 2131886150;
        public static final int gcm_defaultSenderId = 2131886160;
        public static final int generate_pdf = 2131886161;
        public static final int google_api_key = 2131886162;
        public static final int google_app_id = 2131886163;
        public static final int google_crash_reporting_api_key = 2131886164;
        public static final int google_storage_bucket = 2131886165;
        public static final int hello_blank_fragment = 2131886166;
        public static final int navigation_drawer_close = 2131886273;
        public static final int navigation_drawer_open = 2131886274;
        public static final int project_id = 2131886291;
        public static final int quote_pdf_title = 2131886292;
        public static final int save = 2131886300;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951627;
        public static final int CustomButton = 2131951907;
        public static final int SmallHintTextAppearance = 2131952021;
        public static final int Theme_PocketWelderHelper = 2131952250;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082690;
        public static final int file_paths = 2132082691;
        public static final int gma_ad_services_config = 2132082692;
        public static final int remote_config_defaults = 2132082694;

        private xml() {
        }
    }

    private R() {
    }
}
