package com.miveto.izmirulasim;

/** Application-specific resources */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int colorAccent=0x7f060048;

    public static final int colorPrimary=0x7f060049;

    public static final int colorPrimaryDark=0x7f06004a;

    public static final int ic_launcher_background=0x7f06008d;
  }

  public static final class drawable {
    private drawable() {}

    public static final int akilli=0x7f080084;

    public static final int akillidurak=0x7f080085;

    public static final int akillidurak2=0x7f080086;

    public static final int ara=0x7f0800ba;

    public static final int ara2=0x7f0800bb;

    public static final int ara3=0x7f0800bc;

    public static final int ara4=0x7f0800bd;

    public static final int ara5=0x7f0800be;

    public static final int ara6=0x7f0800bf;

    public static final int arrows=0x7f0800c0;

    public static final int arrows2=0x7f0800c1;

    public static final int arrows3=0x7f0800c2;

    public static final int arrows4=0x7f0800c3;

    public static final int bakiye=0x7f0800c6;

    public static final int baseline_app_blocking_24=0x7f0800c7;

    public static final int baseline_arrow_circle_left_24=0x7f0800c8;

    public static final int baseline_arrow_circle_right_24=0x7f0800c9;

    public static final int baseline_map_24=0x7f0800ca;

    public static final int baseline_table_view_24=0x7f0800cb;

    public static final int baseline_view_list_24=0x7f0800cc;

    public static final int baseline_wheelchair_pickup_24=0x7f0800cd;

    public static final int bisim=0x7f0800ce;

    public static final int bisim_button=0x7f0800cf;

    public static final int bisim_button2=0x7f0800d0;

    public static final int bus_416597=0x7f0800da;

    public static final int bus_416739=0x7f0800db;

    public static final int bus_5193846=0x7f0800dc;

    public static final int bus_741411=0x7f0800dd;

    public static final int cikar=0x7f0800e4;

    public static final int eczane=0x7f0800fe;

    public static final int eczane2=0x7f0800ff;

    public static final int ekle=0x7f080100;

    public static final int eshot=0x7f080101;

    public static final int eshot2=0x7f080102;

    public static final int fav1=0x7f080154;

    public static final int fav2=0x7f080155;

    public static final int gonder=0x7f080156;

    public static final int ic_app_block=0x7f080159;

    public static final int ic_autorenew_white_24dp=0x7f08015b;

    public static final int ic_delete_white_24dp=0x7f080164;

    public static final int ic_open_new=0x7f080170;

    public static final int ic_save_white_24dp=0x7f080171;

    public static final int ic_star_border_white_24dp=0x7f080173;

    public static final int ic_star_white_24dp=0x7f080174;

    public static final int izban=0x7f08017f;

    public static final int izdeniz=0x7f080180;

    public static final int izmirimkart=0x7f080181;

    public static final int izmirimkart2=0x7f080182;

    public static final int izmirmetro=0x7f080183;

    public static final int kentkart=0x7f080184;

    public static final int location_9050722=0x7f080185;

    public static final int makbuz=0x7f080192;

    public static final int metro=0x7f080238;

    public static final int metro2=0x7f080239;

    public static final int nobetcieczane=0x7f080260;

    public static final int otobus=0x7f080270;

    public static final int reklam=0x7f080271;

    public static final int taksi=0x7f080273;

    public static final int taksi2=0x7f080274;

    public static final int taksiotopark=0x7f080275;

    public static final int ters=0x7f080276;

    public static final int ters2=0x7f080277;

    public static final int tram=0x7f08027b;

    public static final int tramvay=0x7f08027c;

    public static final int tramvay2=0x7f08027d;

    public static final int tren=0x7f08027e;

    public static final int tren2=0x7f08027f;

    public static final int ulasim=0x7f080280;

    public static final int vapur=0x7f080281;

    public static final int vapur2=0x7f080282;
  }

  public static final class id {
    private id() {}

    public static final int action_favori_ekle=0x7f0a0041;

    public static final int action_guncelle=0x7f0a0042;

    public static final int action_help=0x7f0a0043;

    public static final int action_privacy=0x7f0a004a;

    public static final int action_rewarded=0x7f0a004b;

    public static final int alt=0x7f0a005c;

    public static final int arama=0x7f0a0076;

    public static final int bannerContainer=0x7f0a0081;

    public static final int banner_container=0x7f0a0084;

    public static final int baslik=0x7f0a008e;

    public static final int btnAkilli=0x7f0a009e;

    public static final int btnAra=0x7f0a009f;

    public static final int btnBakiyeYukle=0x7f0a00a0;

    public static final int btnEczane=0x7f0a00a1;

    public static final int btnIzban=0x7f0a00a2;

    public static final int btnKentkart=0x7f0a00a3;

    public static final int btnSorgula=0x7f0a00a4;

    public static final int btnTaksi=0x7f0a00a5;

    public static final int btnVapur=0x7f0a00a6;

    public static final int btnYuklemeNoktalari=0x7f0a00a7;

    public static final int button1=0x7f0a00a9;

    public static final int buttonTers=0x7f0a00ab;

    public static final int container=0x7f0a00c9;

    public static final int donus_yonu_duraklari=0x7f0a00ec;

    public static final int edit=0x7f0a00fb;

    public static final int edtKartNo=0x7f0a00fe;

    public static final int ekran=0x7f0a00ff;

    public static final int fab=0x7f0a013f;

    public static final int gelis=0x7f0a0155;

    public static final int gelisImg=0x7f0a0156;

    public static final int gidis=0x7f0a0159;

    public static final int gidisImg=0x7f0a015a;

    public static final int gidis_yonu_duraklari=0x7f0a015b;

    public static final int gridView1=0x7f0a0160;

    public static final int hatAdi=0x7f0a0164;

    public static final int hatNo=0x7f0a0165;

    public static final int ic=0x7f0a016f;

    public static final int imageView1=0x7f0a0178;

    public static final int imageView2=0x7f0a0179;

    public static final int kalanDk=0x7f0a018b;

    public static final int layout=0x7f0a018d;

    public static final int layoutArama=0x7f0a018e;

    public static final int listView2=0x7f0a0198;

    public static final int listViewDurak=0x7f0a0199;

    public static final int listViewHat=0x7f0a019a;

    public static final int listViewSeferler=0x7f0a019b;

    public static final int listViewYaklasanOtobus=0x7f0a019c;

    public static final int lnrLayout=0x7f0a019e;

    public static final int map=0x7f0a01a2;

    public static final int mobile_navigation=0x7f0a027e;

    public static final int nav_host_fragment_activity_main=0x7f0a02a8;

    public static final int nav_view=0x7f0a02aa;

    public static final int orta=0x7f0a02d8;

    public static final int pager=0x7f0a02dd;

    public static final int progressBar=0x7f0a02ef;

    public static final int radio1=0x7f0a02f3;

    public static final int radio2=0x7f0a02f4;

    public static final int radio3=0x7f0a02f5;

    public static final int radioGroup=0x7f0a02f6;

    public static final int sag=0x7f0a0306;

    public static final int scrollView1=0x7f0a0311;

    public static final int sefer_saatleri=0x7f0a031e;

    public static final int snippet=0x7f0a0334;

    public static final int sol=0x7f0a0335;

    public static final int spinner1=0x7f0a033a;

    public static final int spinner2=0x7f0a033b;

    public static final int spinner3=0x7f0a033c;

    public static final int spinnerDurak=0x7f0a033d;

    public static final int spinnerHat=0x7f0a033e;

    public static final int spnKartlar=0x7f0a0341;

    public static final int tabDurakHaritasi=0x7f0a0359;

    public static final int tabDurakListesi=0x7f0a035a;

    public static final int tabHatListesi=0x7f0a035b;

    public static final int tabLayout=0x7f0a035c;

    public static final int textView1=0x7f0a0376;

    public static final int textView2=0x7f0a0377;

    public static final int textview=0x7f0a0382;

    public static final int title=0x7f0a0384;

    public static final int txtCizgi=0x7f0a0397;

    public static final int txtKalkis=0x7f0a0398;

    public static final int txtVaris=0x7f0a0399;

    public static final int ust=0x7f0a039f;

    public static final int webView1=0x7f0a03ab;

    public static final int webview=0x7f0a03ac;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_durak_akilli=0x7f0d001c;

    public static final int activity_giris=0x7f0d001d;

    public static final int activity_main_akilli=0x7f0d001e;

    public static final int activity_main_eshot=0x7f0d001f;

    public static final int activity_main_izban=0x7f0d0020;

    public static final int activity_main_kentkart=0x7f0d0021;

    public static final int activity_main_vapur=0x7f0d0022;

    public static final int activity_viewpager=0x7f0d0023;

    public static final int custom_info_contents=0x7f0d0032;

    public static final int fragment_izban=0x7f0d004c;

    public static final int fragment_map=0x7f0d004d;

    public static final int fragment_webview=0x7f0d004e;

    public static final int gidis_donus=0x7f0d004f;

    public static final int hucre=0x7f0d0050;

    public static final int satir=0x7f0d00dd;

    public static final int satir2=0x7f0d00de;

    public static final int webview_activity_akilli=0x7f0d00e3;

    public static final int webview_duyuru=0x7f0d00e4;

    public static final int webview_eshot=0x7f0d00e5;

    public static final int yardim_ekrani=0x7f0d00e6;
  }

  public static final class menu {
    private menu() {}

    public static final int activity_main_actions=0x7f0f0000;

    public static final int ana_ekran_actions=0x7f0f0001;

    public static final int bottom_nav_menu=0x7f0f0002;

    public static final int main=0x7f0f0004;

    public static final int menu_main=0x7f0f0006;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int akilli_durak=0x7f100000;

    public static final int ic_launcher=0x7f100001;

    public static final int ic_launcher_foreground=0x7f100002;

    public static final int ic_launcher_round=0x7f100003;

    public static final int icon_engelli=0x7f100004;

    public static final int icon_engelli_cift=0x7f100005;
  }

  public static final class navigation {
    private navigation() {}

    public static final int mobile_navigation=0x7f110000;
  }

  public static final class raw {
    private raw() {}

    public static final int bizizmircom=0x7f130001;

    public static final int eshotgovtr=0x7f130004;

    public static final int izmirbeltr=0x7f130008;

    public static final int izmirmetrocomtr=0x7f130009;

    public static final int tramizmircom=0x7f13000f;
  }

  public static final class string {
    private string() {}

    public static final int Puan_Yorum=0x7f140001;

    public static final int Puanla=0x7f140002;

    public static final int Uygulanamayi_begendiysen_puan_verin=0x7f140003;

    public static final int abonelik_oner_popup_mesaj=0x7f14001f;

    public static final int akilli_durak=0x7f140020;

    public static final int app_name=0x7f140022;

    public static final int aramanizi_kontrol_edin=0x7f14002f;

    public static final int ayl_k_aboneli_iniz_devam_etmektedir=0x7f140030;

    public static final int aylik_abonelik=0x7f140031;

    public static final int bakiye_bilgisi_y_kleniyor=0x7f140032;

    public static final int bakiye_y_kleme_noktalar=0x7f140033;

    public static final int bakiye_y_kleme_sayfas_na_git=0x7f140034;

    public static final int bekleyen_y_klemeler=0x7f140035;

    public static final int bilgi_notu=0x7f140036;

    public static final int bir_daha_gosterme=0x7f140037;

    public static final int bisim_istasyonları=0x7f140038;

    public static final int bos_park_yeri=0x7f140039;

    public static final int bu_alan_bo_b_rak_lamaz=0x7f14003f;

    public static final int bu_alan_bos_birakilamaz=0x7f140040;

    public static final int bu_duraga_yaklasan_otobus=0x7f140041;

    public static final int bu_duragi_hangi_isim=0x7f140042;

    public static final int bu_iskeleler_aras_sefer_bulunmamaktad_r=0x7f140043;

    public static final int bu_istasyonlar_aras_direkt_sefer_bulunmamaktad_r=0x7f140044;

    public static final int bu_kart_hangi_isimle_kaydetmek_istersiniz=0x7f140045;

    public static final int bulunamadi=0x7f140046;

    public static final int calisma_saatleri=0x7f140047;

    public static final int carsamba=0x7f140053;

    public static final int cik=0x7f140057;

    public static final int cizgi=0x7f140058;

    public static final int com_google_firebase_crashlytics_mapping_file_id=0x7f14005b;

    public static final int com_google_firebase_crashlytics_version_control_info=0x7f14005c;

    public static final int cuma=0x7f140070;

    public static final int cumartesi=0x7f140071;

    public static final int default_web_client_id=0x7f140072;

    public static final int detay=0x7f140075;

    public static final int donus_durak_hata=0x7f140076;

    public static final int donus_yonu_duraklari=0x7f140077;

    public static final int duraga_kalan=0x7f140078;

    public static final int durak_haritas=0x7f140079;

    public static final int durak_hata=0x7f14007a;

    public static final int durak_listesi=0x7f14007b;

    public static final int durak_listesini_goruntulemek_icin=0x7f14007c;

    public static final int durak_no=0x7f14007d;

    public static final int duraktan_gecen_hatlar=0x7f14007e;

    public static final int duyuru=0x7f14007f;

    public static final int duyuru_var=0x7f140080;

    public static final int eczaneler=0x7f140092;

    public static final int eshot_hatlar_ve_duraklar=0x7f140095;

    public static final int eshot_seferleri=0x7f140096;

    public static final int eslesen_birden_fazla_hat_bulundu=0x7f140097;

    public static final int eslesen_hat_durak_bulunamadi=0x7f140098;

    public static final int evet=0x7f140099;

    public static final int favori_duraklar=0x7f1400d4;

    public static final int favori_ekle=0x7f1400d5;

    public static final int favori_hatlar=0x7f1400d6;

    public static final int favoriler=0x7f1400d7;

    public static final int favorilerdem_cikar=0x7f1400d8;

    public static final int favorilerdem_cikarildi=0x7f1400d9;

    public static final int favorilere_eklendi=0x7f1400da;

    public static final int firebase_database_url=0x7f1400db;

    public static final int g_ncelle=0x7f1400dc;

    public static final int gcm_defaultSenderId=0x7f1400dd;

    public static final int gidis_durak_hata=0x7f1400de;

    public static final int gidis_yonu_duraklari=0x7f1400df;

    public static final int google_api_key=0x7f1400e0;

    public static final int google_app_id=0x7f1400e1;

    public static final int google_crash_reporting_api_key=0x7f1400e2;

    public static final int google_storage_bucket=0x7f1400e3;

    public static final int goster=0x7f1400e4;

    public static final int guncelleme=0x7f1400e5;

    public static final int harita_gorunumu=0x7f1400e6;

    public static final int hat_adi=0x7f1400e7;

    public static final int hat_ara=0x7f1400e8;

    public static final int hat_ara_akilli=0x7f1400e9;

    public static final int hat_listesi=0x7f1400ea;

    public static final int hat_no=0x7f1400eb;

    public static final int hata=0x7f1400ec;

    public static final int hata_olustu=0x7f1400ed;

    public static final int hatal_kart_no_giri_i=0x7f1400ee;

    public static final int hatali_arama=0x7f1400ef;

    public static final int hayir=0x7f1400f0;

    public static final int hello_blank_fragment=0x7f1400f1;

    public static final int hello_world=0x7f1400f2;

    public static final int internet_aktif_degil=0x7f1400f6;

    public static final int is_gunleri=0x7f1400f7;

    public static final int izban=0x7f1400f9;

    public static final int izban_metro_tramvay=0x7f1400fa;

    public static final int izban_seferleri=0x7f1400fb;

    public static final int izelman_otoparklari=0x7f1400fc;

    public static final int izin_ver=0x7f1400fd;

    public static final int izin_verilir=0x7f1400fe;

    public static final int izin_verilmez=0x7f1400ff;

    public static final int kalan_bakiye=0x7f140100;

    public static final int kalan_durak=0x7f140101;

    public static final int kalk_ve_var_iskeleleri_ayn=0x7f140102;

    public static final int kalk_ve_var_istasyonlar_ayn=0x7f140103;

    public static final int kalkis=0x7f140104;

    public static final int kapat=0x7f140105;

    public static final int kart_kaydedildi=0x7f140106;

    public static final int kart_kaydet=0x7f140107;

    public static final int kart_kayit=0x7f140108;

    public static final int kart_n_zda_yukar_daki_gibi_bir_numara_yoksa_dolum_makbuzunuzdaki_alias_no_yu_yaz_p_sorgulay_n_z=0x7f140109;

    public static final int kart_no=0x7f14010a;

    public static final int kart_no_yard_m=0x7f14010b;

    public static final int karti_kaydet=0x7f14010c;

    public static final int karti_sil=0x7f14010d;

    public static final int kay_tl_kart_n_z_silmek_istedi_inizden_emin_misiniz=0x7f14010e;

    public static final int kay_tl_kartlar=0x7f14010f;

    public static final int kay_tl_kartlardan_silindi=0x7f140110;

    public static final int kaydet=0x7f140111;

    public static final int kentkart_bakiye=0x7f140112;

    public static final int liste_gorunumu=0x7f140113;

    public static final int location_permission_denied=0x7f140114;

    public static final int lpg_durumu=0x7f140115;

    public static final int lutfen_bekleyin=0x7f140116;

    public static final int metro=0x7f140173;

    public static final int metro_seferleri=0x7f140174;

    public static final int n_bet_i_eczaneler=0x7f1401b9;

    public static final int ncelikle_durak_listesinin_y_klenmesini_bekleyiniz=0x7f1401c1;

    public static final int numaral_durak_eshot_taraf_ndan_ge_ici_olarak_veya_temelli_kald_r_lm_t_r=0x7f1401c5;

    public static final int numaral_otob_s_hatt_eshot_taraf_ndan_ge_ici_olarak_veya_temelli_kald_r_lm_t_r=0x7f1401c6;

    public static final int otomatik_yenilenir=0x7f1401d1;

    public static final int otopark_hata=0x7f1401d2;

    public static final int otoparklar=0x7f1401d3;

    public static final int pazar=0x7f1401d9;

    public static final int pazartesi=0x7f1401da;

    public static final int permission_rationale_location=0x7f1401db;

    public static final int permission_required_toast=0x7f1401dc;

    public static final int persembe=0x7f1401dd;

    public static final int privacy_policy=0x7f1401df;

    public static final int project_id=0x7f1401e0;

    public static final int reklam_hen_z_haz_r_de_il=0x7f1401e1;

    public static final int reklam_y_netimi=0x7f1401e2;

    public static final int reklam_yonetimi_popup_mesaj=0x7f1401e3;

    public static final int reklam_zle=0x7f1401e4;

    public static final int reklamlar_kald_r=0x7f1401e5;

    public static final int reklamlar_kald_r_ld=0x7f1401e6;

    public static final int reklamsiz_aylik_abonelik=0x7f1401e7;

    public static final int reklamsiz_surum=0x7f1401e8;

    public static final int reklamsiz_yillik_abonelik=0x7f1401e9;

    public static final int sali=0x7f1401f3;

    public static final int saniye_dolmadan_yeni_bir_sorgulama_yapilamaz=0x7f1401f4;

    public static final int sefer_bilgileri=0x7f1401f9;

    public static final int sefer_bulunmamaktadir=0x7f1401fa;

    public static final int sefer_saatleri=0x7f1401fb;

    public static final int sefer_saatleri_hata=0x7f1401fc;

    public static final int son_harcama=0x7f140200;

    public static final int son_y_kleme=0x7f140201;

    public static final int sorgula=0x7f140202;

    public static final int taksi_duraklar_ve_otoparklar=0x7f140205;

    public static final int taksi_duraklar_ve_zelman_otoparklar=0x7f140206;

    public static final int taksi_duraklari=0x7f140207;

    public static final int tamam=0x7f140208;

    public static final int tekrar_dene=0x7f140209;

    public static final int tekrar_yukle=0x7f14020a;

    public static final int todo=0x7f14020c;

    public static final int tramvay=0x7f14020d;

    public static final int tramvay_seferleri=0x7f14020e;

    public static final int tum_eczaneler=0x7f14020f;

    public static final int ucretli=0x7f140210;

    public static final int ucretsiz=0x7f140211;

    public static final int uyari=0x7f140212;

    public static final int uygulamanin_yeni_bir_s_r_m_yay_nlanm_t_r_daha_iyi_bir_deneyim_i_in_g_ncelleme_yap_n_z=0x7f140213;

    public static final int vapur_seferleri=0x7f140214;

    public static final int varis=0x7f140215;

    public static final int vazgec=0x7f140216;

    public static final int y_ll_k_aboneli_iniz_devam_etmektedir=0x7f14021a;

    public static final int yard_m_ekran=0x7f14021b;

    public static final int yeni_ozellik=0x7f14021c;

    public static final int yeni_ozellik_akilli_aciklama=0x7f14021d;

    public static final int yeni_ozellik_durak_harita_aciklama=0x7f14021e;

    public static final int yenile=0x7f14021f;

    public static final int yillik_abonelik=0x7f140220;

    public static final int yonu=0x7f140221;

    public static final int yukleme_noktalari=0x7f140222;

    public static final int yukleniyor=0x7f140223;
  }

  public static final class style {
    private style() {}

    public static final int AppBaseTheme=0x7f15000b;

    public static final int AppTheme=0x7f15000c;

    public static final int AppTheme_AppBarOverlay=0x7f15000d;

    public static final int AppTheme_NoActionBar=0x7f15000e;

    public static final int AppTheme_PopupOverlay=0x7f15000f;

    public static final int BottomNavigationStyle=0x7f150127;

    public static final int TextAppearance=0x7f1501f1;

    public static final int akilli=0x7f15050d;

    public static final int bakiye=0x7f150511;

    public static final int bisim=0x7f150512;

    public static final int cikar=0x7f150513;

    public static final int eczane=0x7f15052f;

    public static final int ekle=0x7f150530;

    public static final int gonder=0x7f150531;

    public static final int izban=0x7f150532;

    public static final int izdeniz=0x7f150533;

    public static final int izmirmetro=0x7f150534;

    public static final int otobus=0x7f15053a;

    public static final int taksi=0x7f15053b;

    public static final int ters=0x7f15053c;

    public static final int ters2=0x7f15053d;

    public static final int tram=0x7f15053e;
  }

  public static final class xml {
    private xml() {}

    public static final int network_security_config=0x7f170006;
  }
}
