/*
 * Tests for the page parsers in ReaderXML, the GeneralHelper utilities, the ReaderCSV asset reader
 * and Security.verifyPurchase. Each test feeds a small hand-written page, temporary file or asset
 * and compares the parsed rows. satirlar flattens the parsed String[] rows into "a|b|c" strings,
 * so whole tables compare in one assertion. dosya writes content to a temporary file and returns
 * its file: URI for the IZBAN parsers, which take a location rather than the page text.
 */
package com.miveto.izmirulasim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The page parsers and the shared rules the screens rest on, grouped by class. */
@RunWith(RobolectricTestRunner.class)
public class OkuyucuTest {

    /**
     * A fresh folder for each test, deleted afterwards, so files written by dosya never leak
     * between tests.
     */
    @Rule
    public TemporaryFolder klasor = new TemporaryFolder();

    /**
     * An empty or missing cell shows as nothing between bars, as in "07:00||False|".
     */
    static List<String> satirlar(List<String[]> tablo) {
        List<String> satirlar = new ArrayList<>();
        for (String[] satir : tablo) satirlar.add(String.join("|", satir));
        return satirlar;
    }

    @Test
    public void readerXmlDurakHtml() {
        String sayfa = "<script>var poiArr = [];\n"
                + "poiArr.push({Lat: 38.41, Lng: 27.12, Id: 755, Inf: \"1. <b>Konak</b> - 10005\"});\n"
                + "poiArr.push({Lat: 38.42, Lng: 27.13, Id: 756, Inf: \"2. Çarşı & Pazar? - 10006\"});\n</script>";
        // Each row is id, name, latitude, longitude and stop code; the number prefix "1. " and the
        // <b> tags are stripped, the code is taken after " - ", and characters such as & and ?
        // stay in the name.
        assertEquals(Arrays.asList("755|Konak|38.41|27.12|10005", "756|Çarşı & Pazar?|38.42|27.13|10006"),
                satirlar(new ReaderXML().parseDurakHtml(sayfa)));
    }

    @Test
    public void readerXmlHatHtmlSkipsFirstOption() {
        String sayfa = "<p>x</p><form action=\"/tr/UlasimSaatleri/288\" method=\"post\"><select name=\"hatId\">"
                + "<option value=\"\">Hat seçiniz</option><option value=\"5\">5 Narlıdere</option><option value=\"169\">169 Konak</option>"
                + "</select></form>";
        // The first option, the empty-valued prompt, is left out; each row is the value and the
        // visible text.
        assertEquals(Arrays.asList("5|5 Narlıdere", "169|169 Konak"), satirlar(new ReaderXML().parseHatHtml(sayfa)));
    }

    /**
     * A trailing * marks a time as accessible: it is removed from the text and the accessibility
     * icon is added after the time.
     */
    static String liste(String... saatler) {
        StringBuilder ul = new StringBuilder("<ul class=\"timescape\">");
        for (String saat : saatler) {
            ul.append("<li class=\"inBlock\"><span class=\"a\">1</span><span class=\"b\">").append(saat.replace("*", "")).append("</span>")
                    .append(saat.endsWith("*") ? "<img src=\"/content/img/icon-engelli.png\" />" : "").append("</li>");
        }
        return ul.append("</ul>").toString();
    }

    @Test
    public void readerXmlSeferHtmlPadsAndMarksAccessibleTrips() {
        String sayfa = "<div class=\"panel-body\" id=\"eleman0\">" + liste("06:00*", "07:00", "08:00*") + liste("06:30") + "</div>"
                + "<div class=\"panel-body\" id=\"eleman1\">" + liste("09:00") + liste("09:30*", "10:30") + "</div>";
        ReaderXML reader = new ReaderXML();
        // A row pairs the i-th time of the panel's first list with the i-th of its second, then
        // each one's accessibility flag; the shorter list is padded with empty cells, so 07:00 and
        // 08:00 have no partner and an empty second flag.
        assertEquals(Arrays.asList("06:00|06:30|True|False", "07:00||False|", "08:00||True|"), satirlar(reader.parseSeferHtml(sayfa, 0)));
        // The pair before the second panel is empty; the second panel is pair 2.
        assertTrue(reader.parseSeferHtml(sayfa, 1).isEmpty());
        assertEquals(Arrays.asList("09:00|09:30|False|True", "|10:30||False"), satirlar(reader.parseSeferHtml(sayfa, 2)));
        // An index past the last panel gives an empty list rather than an exception.
        assertTrue(reader.parseSeferHtml(sayfa, 3).isEmpty());
    }

    /**
     * Writes the content as UTF-8 so the Turkish letters survive reading.
     */
    String dosya(String icerik) throws Exception {
        File f = klasor.newFile();
        Files.write(f.toPath(), icerik.getBytes(StandardCharsets.UTF_8));
        return f.toURI().toString();
    }

    @Test
    public void readerXmlIzbanDocuments() throws Exception {
        String istasyonlar = dosya("<select><option value=\"0\">Seçiniz</option><option value=\"1\">Aliağa</option><option value=\"2\">Menemen</option></select>");
        // The option with value 0 is the prompt and is skipped.
        assertEquals(Arrays.asList("1|Aliağa", "2|Menemen"), satirlar(new ReaderXML().parseIzbanIstasyon(istasyonlar)));

        String seferler = dosya("<table><tr><th>Kalkış</th><th>Varış</th></tr><tr><td data=\"a\">06:09</td><td data=\"b\">06:32</td></tr>"
                + "<tr><td>07:39</td><td>08:02</td></tr></table>");
        // The header row of th cells is skipped; each row is both times and then each cell's data
        // attribute, empty where the cell has none.
        assertEquals(Arrays.asList("06:09|06:32|a|b", "07:39|08:02||"), satirlar(new ReaderXML().parseIzbanSefer(seferler)));
        // A file that cannot be read yields one HATA|HATA row instead of throwing.
        assertEquals(Arrays.asList("HATA|HATA"), satirlar(new ReaderXML().parseIzbanSefer(new File(klasor.getRoot(), "yok.xml").toURI().toString())));
    }

    @Test
    public void readerXmlYaklasanOtobusReadsTheFirstTable() {
        String tablo = "<div class=\"table-responsive only-desktop\"><table><tr><th>Hat</th><th>Ad</th><th>Durak</th><th>Dk</th></tr>"
                + "<tr><td>%s</td><td>Konak</td><td>3</td><td>7</td></tr></table></div>";
        assertEquals(Arrays.asList("169|Konak|3|7"), satirlar(new ReaderXML().parseYaklasanOtobusHtml(String.format(tablo, "169") + String.format(tablo, "5"))));
    }

    @Test
    public void readerXmlMetroAndTramPages() {
        String metro = new ReaderXML().parseMetroHtml("<div class=\"subpage-sefersaatleri-tablecontainer fl\"><table><tr><td>06:00</td></tr></table></div><p>x</p>");
        // The timetable container is kept as it is and wrapped in closing div, body and html tags.
        assertTrue(metro.contains("<div class=\"subpage-sefersaatleri fl\">\n<div class=\"subpage-sefersaatleri-tablecontainer fl\"><table><tr><td>06:00</td></tr></table></div>\n</div>\n</div>\n</body>\n</html>"));

        String tram = new ReaderXML().parseTramvayHtml("<div id=\"body-container\">menu</div><div class=\"galeri row\" style=\"margin-top:5px\">"
                + "<h4 style=\"margin:20px\">Konak</h4><div class=\"col-md-4 col-sm-4 col-xs-12\"><img src=\"/a.png\"><p>06:00</p></div></div></html>");
        // The menu container is removed, the gallery and heading styles are rewritten, col-xs-12
        // becomes col-xs-4, and the relative image path is made absolute on the tram site's host.
        assertTrue(tram.endsWith("<div class=\"galeri row\" style=\"width:600px; margin:auto; test:5px\"><h4 style=\"padding-bottom:5px; margin:10px\">Konak</h4>"
                + "<div class=\"col-md-4 col-sm-4 col-xs-4\"><img src=\"https://www.tramizmir.com/a.png\"><p>06:00</p></div></div></html>\n"));
        assertFalse(tram.contains("menu"));
    }

    @Test
    public void generalHelperTagValuesAndSorting() throws Exception {
        // Each value keeps its start and end tags and may span a newline; text before the first
        // tag and the unclosed "<a>3" are dropped.
        assertEquals(Arrays.asList("<a>1\n</a>", "<a>2</a>"), GeneralHelper.getTagValues("x<a>1\n</a><a>2</a><a>3", "<a>", "</a>"));
        JSONArray dizi = new JSONArray("[{\"k\":10},{\"k\":9},{\"k\":1}]");
        // With the numeric flag set, 10, 9, 1 sorts to 1, 9, 10 ascending and to 10, 9, 1
        // descending.
        assertEquals("[{\"k\":1},{\"k\":9},{\"k\":10}]", GeneralHelper.sortJsonArray(dizi, "k", true, true).toString());
        assertEquals("[{\"k\":10},{\"k\":9},{\"k\":1}]", GeneralHelper.sortJsonArray(dizi, "k", false, true).toString());
        // With the last flag false the keys compare as text, so "10" comes before "9".
        assertEquals("[{\"k\":1},{\"k\":10},{\"k\":9}]", GeneralHelper.sortJsonArray(dizi, "k", true, false).toString());
    }

    @Test
    public void readerCsvSkipsHeaderBlankAndShortRows() {
        // duraklar.csv is read from the test assets; each stop gives its id, name and its lines
        // joined with "-".
        List<ModelDurak> duraklar = ReaderCSV.readCsvFromAssets(RuntimeEnvironment.getApplication(), "duraklar.csv");
        List<String> okunan = new ArrayList<>();
        for (ModelDurak d : duraklar) okunan.add(d.getDurakId() + " " + d.getDurakAdi() + " " + d.getGecenHatlar());
        // Eight stops survive once the header, blank lines and short rows are skipped.
        assertEquals(8, okunan.size());
        assertEquals("10001 Narlıdere 5-169", okunan.get(0));
        // A stop without lines has four fields and is left out; one without coordinates stays.
        assertEquals("10009 Yeni Durak 550", okunan.get(7));
        // A missing asset yields an empty list rather than an exception.
        assertTrue(ReaderCSV.readCsvFromAssets(RuntimeEnvironment.getApplication(), "yok.csv").isEmpty());
    }

    @Test
    public void securityRefusesMissingPartsAndThePlaceholderKey() {
        // Empty purchase data and a null signature are both refused.
        assertFalse(Security.verifyPurchase("", "c2ln"));
        assertFalse(Security.verifyPurchase("{\"productId\":\"remove_ads\"}", null));
        // The shipped key is a placeholder that is no RSA key, so nothing verifies.
        assertFalse(Security.verifyPurchase("{\"productId\":\"remove_ads\"}", "c2ln"));
    }
}
