/*
 * Defines the card status words as two-byte values, where the high byte picks a group and the low
 * byte a case within it. AkisErrorMessages implements this interface and maps each value to a
 * label, so changing a value here changes which code gets which label there. Three constants,
 * OKUNACAK_DAHA_VERI_VAR, PIN_HATALI and LE_DAHA_UZUN, also serve as bases of ranges that the
 * lookup matches as a whole.
 */
package norverix.akis.cif.akisExceptions;

/**
 * Interface fields are implicitly public, static and final, so each constant is a compile-time
 * value and classes using it must be recompiled to see a changed value.
 */
public interface CardErrorCodes {
    /**
     * Success; getAkisErrorMessage returns for it before any range or table test.
     */
    final static long BASARILI  =                                                   0x9000;

    /**
     * Base of a range: AkisErrorMessages reports 0x6100 to 0x61FF under this name, whatever the
     * low byte is.
     */
    final static long OKUNACAK_DAHA_VERI_VAR =                                      0x61C0;

    /**
     * The 0x62xx codes match only exactly, so 0x6283 has no label and reports UNKNOWN_ERROR.
     */
    final static long EDC_HATASI =                                                  0x6281;
    final static long LE_DOSYA_SONUNU_GECIYOR =                                     0x6282;
    final static long BELLEK_TEMIZLENDI =                                           0x6287;

    /**
     * Same value as YETERLI_BELLEK_YOK; the table lists this one first, so 0x641F is reported as
     * NMI_HATASI.
     */
    final static long NMI_HATASI =                                                  0x641F;

    /**
     * Base of a range: codes 0x63C0 to 0x63CF all map to PIN labels, with 0x63C0 and 0x63C1 given
     * their own texts.
     */
    final static long PIN_HATALI =                                                  0x63C0;
    /**
     * 0x6381 lies outside the PIN range and is matched only by exact table lookup.
     */
    final static long SON_YAZMA_KOMUTU_DOSYAYA_AYRILAN_ALANI_DOLDURDU =             0x6381;

    /**
     * The 0x64xx block runs from low byte 0x00 to 0x25 with gaps; 0x6407 to 0x640F and 0x6424 have
     * no constant and so no label.
     */
    final static long GENEL_KART_HATASI =                                           0x6400;
    final static long SIT_TABLOSU_HATALI =                                          0x6401;
    final static long DOSYA_BOYU_HATALI =                                           0x6402;
    final static long BELLEK_DOLU_HATASI =                                          0x6403;
    final static long DIZIN_YOK_HATASI =                                            0x6404;
    final static long DIZIN_DOLU_HATASI =                                           0x6405;
    final static long PIN_GIRILMEDI =                                               0x6406;
    final static long ANAHTAR_HATALI =                                              0x6410;
    final static long DOSYA_ACIK =                                                  0x6411;
    final static long HATALI_FID_TIPI =                                             0x6412;
    final static long HATALI_FID_NO =                                               0x6413;
    final static long ANAHTAR_ZATEN_VAR =                                           0x6414;
    final static long ANAHTAR_DOSYASI_HATALI =                                      0x6415;
    final static long ANAHTAR_OKUNAMAZ =                                            0x6416;
    final static long ANAHTAR_DOLDU =                                               0x6417;
    final static long MF_SECILMEDI =                                                0x6418;
    final static long ANAHTAR_YOK =                                                 0x6419;
    final static long PIN_YOK =                                                     0x641A;
    final static long YASAM_EVRESI_HATALI =                                         0x641B;
    final static long BELLEK_HATASI =                                               0x641C;
    final static long YANLIS_ALANA_YAZILDI =                                        0x641D;
    final static long BASLANGICTA_BELLEK_HATASI =                                   0x641E;
    final static long YETERLI_BELLEK_YOK =                                          0x641F;
    final static long KART_HATALI =                                                 0x6420;
    final static long ISIM_HATASI =                                                 0x6421;
    final static long ZINCIR_BOYU_HATALI =                                          0x6422;
    final static long ZINCIR_MESAJ_DESTEKLENMIYOR =                                 0x6423;
    final static long UYUMSUZ_VERI =                                                0x6425;
    /**
     * The 0x65xx, 0x66xx and 0x67xx codes match exactly, so only 0x6581, 0x6582, 0x6600 and 0x6700
     * get labels in those groups.
     */
    final static long EEPROM_YAZMA_HATASI =                                         0x6581;
    final static long EEPROM_ARDES_HATASI =                                         0x6582;
    final static long CANLANDIRMA_EVRESI_HATASI =                                   0x6600;
    final static long LC_HATASI_LE_HATASI =                                         0x6700;

    /**
     * 0x6981 to 0x6988 form an unbroken run; any other 0x69xx value reports UNKNOWN_ERROR.
     */
    final static long ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU =   0x6981;
    final static long GUVENLIK_KOSULU_SAGLANAMADI =                                 0x6982;
    final static long ASILLAMA_YONTEMI_BLOKE_EDILMISTIR =                           0x6983;
    final static long ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ =                    0x6984;
    final static long KULLANIM_KOSULLARI_SAGLANMIYOR =                              0x6985;
    final static long DOSYA_YUVASI_BOS =                                            0x6986;
    final static long ISTENILEN_ANAHTAR_YUKLU_DEGIL =                               0x6987;
    final static long GUVENLI_MESAJLASMA_VERI_NESNELERI_HATALI =                    0x6988;
    /**
     * The 0x6Axx group has 0x6A00 and the run 0x6A80 to 0x6A8A, all matched exactly.
     */
    final static long BILGI_VERILMIYOR =                                            0x6A00;
    final static long KOMUT_VERI_ALANINDAKI_PARAMETRELER_HATALI =                   0x6A80;
    final static long FONKSIYON_DESTEKLENMIYOR =                                    0x6A81;
    final static long DOSYA_YOK_HATASI =                                            0x6A82;
    final static long KAYIT_BULUNAMADI =                                            0x6A83;
    final static long DOSYADA_YER_YOK =                                             0x6A84;
    final static long TLV_LC_UYUSMAZLIGI =                                          0x6A85;
    final static long DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE =                   0x6A86;
    final static long PARAMETRELERLE_UYUSMAYAN_NC =                                 0x6A87;
    final static long BASVURULAN_VERI_YOK =                                         0x6A88;
    final static long DOSYA_ZATEN_VAR =                                             0x6A89;
    final static long DIZIN_ZATEN_VAR_HATASI =                                      0x6A8A;

    final static long KAYIT_YOK =                                                   0x6B00;

    /**
     * Base of a range: 0x6CC0 to 0x6CCF all report LE_DAHA_UZUN, while other 0x6Cxx values such as
     * 0x6C10 report UNKNOWN_ERROR.
     */
    final static long LE_DAHA_UZUN =                                                0x6CC0;

    /**
     * Matched exactly, like 0x6B00 above, so only a zero low byte gets this label.
     */
    final static long INS_HATASI =                                                  0x6D00;
    final static long CLA_HATASI =                                                  0x6E00;
}
