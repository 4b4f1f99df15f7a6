/*
 * Turns a card status word, held as a long, into a fixed text label, and AkisSWException puts that
 * label after the hex code in its message. getAkisErrorMessage tests success first, then three
 * ranges whose low bits vary, and only then scans ERROR_CODE_TABLE for an exact match;
 * AkisErrorCode is the row type of that table. The labels come from the constants of
 * CardErrorCodes, which this class implements, plus a few extra texts for the success and PIN
 * cases.
 */
package norverix.akis.cif.akisExceptions;

/**
 * Implementing the interface only brings its constants into scope unqualified; it adds no methods.
 */
public class AkisErrorMessages implements CardErrorCodes {

    /**
     * One table row: a status word and the label returned for it.
     */
    static class AkisErrorCode {

        AkisErrorCode(long code, String description) {
            this.code = code;
            this.description = description;
        }

        public long code;
        public String description;
    }

    /**
     * Searched front to back with the first equal code winning, so row order decides the answer
     * when two constants share a value. Most labels repeat the constant's name, but the PIN_HATALI
     * row reads PIN/PUK_HATALI instead.
     */
    final static AkisErrorCode[] ERROR_CODE_TABLE = {
            new AkisErrorCode(OKUNACAK_DAHA_VERI_VAR, "OKUNACAK_DAHA_VERI_VAR"),
            new AkisErrorCode(EDC_HATASI, "EDC_HATASI"),
            new AkisErrorCode(LE_DOSYA_SONUNU_GECIYOR, "LE_DOSYA_SONUNU_GECIYOR"),
            new AkisErrorCode(BELLEK_TEMIZLENDI, "BELLEK_TEMIZLENDI"),
            new AkisErrorCode(NMI_HATASI, "NMI_HATASI"),
            new AkisErrorCode(PIN_HATALI, "PIN/PUK_HATALI"),
            new AkisErrorCode(SON_YAZMA_KOMUTU_DOSYAYA_AYRILAN_ALANI_DOLDURDU, "SON_YAZMA_KOMUTU_DOSYAYA_AYRILAN_ALANI_DOLDURDU"),
            new AkisErrorCode(GENEL_KART_HATASI, "GENEL_KART_HATASI"),
            new AkisErrorCode(SIT_TABLOSU_HATALI, "SIT_TABLOSU_HATALI"),
            new AkisErrorCode(DOSYA_BOYU_HATALI, "DOSYA_BOYU_HATALI"),
            new AkisErrorCode(BELLEK_DOLU_HATASI, "BELLEK_DOLU_HATASI"),
            new AkisErrorCode(DIZIN_YOK_HATASI, "DIZIN_YOK_HATASI"),
            new AkisErrorCode(DIZIN_DOLU_HATASI, "DIZIN_DOLU_HATASI"),
            new AkisErrorCode(PIN_GIRILMEDI, "PIN_GIRILMEDI"),
            new AkisErrorCode(ANAHTAR_HATALI, "ANAHTAR_HATALI"),
            new AkisErrorCode(DOSYA_ACIK, "DOSYA_ACIK"),
            new AkisErrorCode(HATALI_FID_TIPI, "HATALI_FID_TIPI"),
            new AkisErrorCode(HATALI_FID_NO, "HATALI_FID_NO"),
            new AkisErrorCode(ANAHTAR_ZATEN_VAR, "ANAHTAR_ZATEN_VAR"),
            new AkisErrorCode(ANAHTAR_DOSYASI_HATALI, "ANAHTAR_DOSYASI_HATALI"),
            new AkisErrorCode(ANAHTAR_OKUNAMAZ, "ANAHTAR_OKUNAMAZ"),
            new AkisErrorCode(ANAHTAR_DOLDU, "ANAHTAR_DOLDU"),
            new AkisErrorCode(MF_SECILMEDI, "MF_SECILMEDI"),
            new AkisErrorCode(ANAHTAR_YOK, "ANAHTAR_YOK"),
            new AkisErrorCode(PIN_YOK, "PIN_YOK"),
            new AkisErrorCode(YASAM_EVRESI_HATALI, "YASAM_EVRESI_HATALI"),
            new AkisErrorCode(BELLEK_HATASI, "BELLEK_HATASI"),
            new AkisErrorCode(YANLIS_ALANA_YAZILDI, "YANLIS_ALANA_YAZILDI"),
            new AkisErrorCode(BASLANGICTA_BELLEK_HATASI, "BASLANGICTA_BELLEK_HATASI"),
            new AkisErrorCode(YETERLI_BELLEK_YOK, "YETERLI_BELLEK_YOK"),
            new AkisErrorCode(KART_HATALI, "KART_HATALI"),
            new AkisErrorCode(ISIM_HATASI, "ISIM_HATASI"),
            new AkisErrorCode(ZINCIR_BOYU_HATALI, "ZINCIR_BOYU_HATALI"),
            new AkisErrorCode(ZINCIR_MESAJ_DESTEKLENMIYOR, "ZINCIR_MESAJ_DESTEKLENMIYOR"),
            new AkisErrorCode(UYUMSUZ_VERI, "UYUMSUZ_VERI"),
            new AkisErrorCode(EEPROM_YAZMA_HATASI, "EEPROM_YAZMA_HATASI"),
            new AkisErrorCode(EEPROM_ARDES_HATASI, "EEPROM_ARDES_HATASI"),
            new AkisErrorCode(CANLANDIRMA_EVRESI_HATASI, "CANLANDIRMA_EVRESI_HATASI"),
            new AkisErrorCode(LC_HATASI_LE_HATASI, "LC_HATASI_LE_HATASI"),
            new AkisErrorCode(ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU, "ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU"),
            new AkisErrorCode(GUVENLIK_KOSULU_SAGLANAMADI, "GUVENLIK_KOSULU_SAGLANAMADI"),
            new AkisErrorCode(ASILLAMA_YONTEMI_BLOKE_EDILMISTIR, "ASILLAMA_YONTEMI_BLOKE_EDILMISTIR"),
            new AkisErrorCode(ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ, "ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ"),
            new AkisErrorCode(KULLANIM_KOSULLARI_SAGLANMIYOR, "KULLANIM_KOSULLARI_SAGLANMIYOR"),
            new AkisErrorCode(DOSYA_YUVASI_BOS, "DOSYA_YUVASI_BOS"),
            new AkisErrorCode(ISTENILEN_ANAHTAR_YUKLU_DEGIL, "ISTENILEN_ANAHTAR_YUKLU_DEGIL"),
            new AkisErrorCode(GUVENLI_MESAJLASMA_VERI_NESNELERI_HATALI, "GUVENLI_MESAJLASMA_VERI_NESNELERI_HATALI"),
            new AkisErrorCode(BILGI_VERILMIYOR, "BILGI_VERILMIYOR"),
            new AkisErrorCode(KOMUT_VERI_ALANINDAKI_PARAMETRELER_HATALI, "KOMUT_VERI_ALANINDAKI_PARAMETRELER_HATALI"),
            new AkisErrorCode(FONKSIYON_DESTEKLENMIYOR, "FONKSIYON_DESTEKLENMIYOR"),
            new AkisErrorCode(DOSYA_YOK_HATASI, "DOSYA_YOK_HATASI"),
            new AkisErrorCode(KAYIT_BULUNAMADI, "KAYIT_BULUNAMADI"),
            new AkisErrorCode(DOSYADA_YER_YOK, "DOSYADA_YER_YOK"),
            new AkisErrorCode(TLV_LC_UYUSMAZLIGI, "TLV_LC_UYUSMAZLIGI"),
            new AkisErrorCode(DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE, "DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE"),
            new AkisErrorCode(PARAMETRELERLE_UYUSMAYAN_NC, "PARAMETRELERLE_UYUSMAYAN_NC"),
            new AkisErrorCode(BASVURULAN_VERI_YOK, "BASVURULAN_VERI_YOK"),
            new AkisErrorCode(DOSYA_ZATEN_VAR, "DOSYA_ZATEN_VAR"),
            new AkisErrorCode(DIZIN_ZATEN_VAR_HATASI, "DIZIN_ZATEN_VAR_HATASI"),
            new AkisErrorCode(KAYIT_YOK, "KAYIT_YOK"),
            new AkisErrorCode(LE_DAHA_UZUN, "LE_DAHA_UZUN"),
            new AkisErrorCode(INS_HATASI, "INS_HATASI"),
            new AkisErrorCode(CLA_HATASI, "CLA_HATASI")
    };

    /**
     * Never returns null. Codes that match nothing give "UNKNOWN_ERROR".
     */
    static public String getAkisErrorMessage(long code) {

        // Success is answered before any range test; 0x9000 lies in none of the ranges and has no
        // table row.
        if (code == BASARILI) {
            return "BASARILI";
        }

        //Exclusive bounds of the status word ranges that share one message.
        final long OKUNACAK_DAHA_VERI_VAR_UPPER_LIM = OKUNACAK_DAHA_VERI_VAR + 64;
        // 0x61C0 - 193 = 0x60FF and 0x61C0 + 64 = 0x6200, so this range is 0x6100 to 0x61FF.
        final long OKUNACAK_DAHA_VERI_VAR_LOWER_LIM = OKUNACAK_DAHA_VERI_VAR - 193;
        // 0x63C0 + 16 = 0x63D0 and 0x63C0 - 1 = 0x63BF, both exclusive, so the PIN range is 0x63C0
        // to 0x63CF.
        final long PIN_HATALI_UPPER_LIM = PIN_HATALI + 16;
        final long PIN_HATALI_LOWER_LIM = PIN_HATALI - 1;
        // Same shape, giving 0x6CC0 to 0x6CCF, so 0x6CC7 reports LE_DAHA_UZUN while 0x6C10 falls
        // through to the table and finds nothing.
        final long LE_DAHA_UZUN_UPPER_LIM = LE_DAHA_UZUN + 16;
        final long LE_DAHA_UZUN_LOWER_LIM = LE_DAHA_UZUN - 1;

        // The ranges are tested before the table, so codes inside them never reach the scan below;
        // for example 0x61A3 returns here without a lookup.
        if (code < OKUNACAK_DAHA_VERI_VAR_UPPER_LIM &&
                code > OKUNACAK_DAHA_VERI_VAR_LOWER_LIM) {
            return "OKUNACAK_DAHA_VERI_VAR";
        }
            else if (code < PIN_HATALI_UPPER_LIM &&
                code > PIN_HATALI_LOWER_LIM) {
            // Within the PIN range, 0x63C1 gets the last-try label.
            if (code == 0x6301 ||
                    code == PIN_HATALI + 1) {
                return "PIN/PUK_HATALI(SON DENEME)";
            }
            else if ((code == 0x6301) ||
                    (code == PIN_HATALI)){
                return "PIN/PUK_BLOKE_OLDU";
            }
            // Any other code in the range, such as 0x63C5, gets the plain PIN/PUK label.
            return "PIN/PUK_HATALI";
        }
            else if (code < LE_DAHA_UZUN_UPPER_LIM &&
                code > LE_DAHA_UZUN_LOWER_LIM) {
            return "LE_DAHA_UZUN";
        }

        // Linear scan over all rows; for 0x641F, shared by NMI_HATASI and YETERLI_BELLEK_YOK, the
        // NMI_HATASI row comes first and its label is returned.
        for(int i = 0; i < ERROR_CODE_TABLE.length; i++){
            if(ERROR_CODE_TABLE[i].code == code){
                return ERROR_CODE_TABLE[i].description;
            }
        }
        // Reached by codes in no range and no row, such as 0x6424, which lies between UYUMSUZ_VERI
        // and EEPROM_YAZMA_HATASI, or any negative value.
        return "UNKNOWN_ERROR";
    }
}
