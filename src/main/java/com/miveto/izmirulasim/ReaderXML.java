/*
 * Turns fetched page text into lists of string arrays, or into self-contained HTML strings. Most
 * parse methods cut the wanted fragments out of the page with GeneralHelper.getTagValues and
 * rewrite them into a small document under an <xml> root. They then parse it with a DOM builder
 * and walk its li, option or tr elements into one String[] per item. The two Izban methods hand a
 * string straight to DocumentBuilder.parse and then read the result through a separate Parsing
 * method. The doc and docBuilder fields are shared and overwritten by each parse, and the metro
 * and tram methods only build HTML.
 */
package com.miveto.izmirulasim;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ReaderXML {

    /**
     * Set by each parse in this class and read by the Parsing methods. It is replaced rather than
     * merged, so those methods read whatever the latest parse on this instance left.
     */
    Document doc;
    DocumentBuilder docBuilder;

    /**
     * Builds one array per point entry, as {id, name, lat, lng, id2}, from the page's
     * poiArr.push({...}) script calls. Each entry is rewritten as text into an <li .../> element,
     * so the keys must appear with the spacing the replace calls expect. The info value must also
     * carry its own quotes, because "Inf: " becomes info= with none added.
     */
    ArrayList<String[]> parseDurakHtml(String html) {
        // A single <xml> root lets the parser accept many sibling elements; the self-closed meta
        // line is just another child of it.
        String result = "<xml>\n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n";
        // Pattern.quote escapes the (, { and } in the markers, so a regex-based match reads them
        // literally.
        List<String> liler = GeneralHelper.getTagValues(html, Pattern.quote("poiArr.push({"), Pattern.quote("});"));
        // Turn each poiArr.push({...}) entry into an <li> element with attributes
        for (int i = 0; i < liler.size(); i++) {
            String d = liler.get(i);
            d = d.replace("poiArr.push({", "<li");
            d = d.replace("Lat: ", " lat=\"");
            d = d.replace("Lng: ", " lng=\"");
            d = d.replace("Id: ", " id=\"");
            d = d.replace("Inf: ", " info=");
            // Closes each attribute value. With an entry like Lat: 1, Lng: 2, the earlier steps
            // give lat="1,  lng="2, and this step turns it into lat="1" lng="2. Every ", " is
            // replaced, including any inside the info text.
            d = d.replace(", ", "\"");
            d = d.replace("});", "/>");
            d = d.replace("<b>", "");
            d = d.replace("</b>", "");
            d = d.replace("</br>", "");
            // Ampersands must be escaped before the "?" step, otherwise the "&" inside "&#63;"
            // would become "&amp;#63;".
            d = d.replace("&", "&amp;");
            d = d.replace("?", "&#63;");
            result += d + "\n";
        }
        result += "\n</xml>";
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        try {
            docBuilder = factory.newDocumentBuilder();
            // Markup that the rewritten entries leave invalid surfaces here as a SAXException and
            // is rethrown unchecked.
            doc = docBuilder.parse(new InputSource(new StringReader(result)));
        } catch (ParserConfigurationException e) {
            throw new RuntimeException();
        }catch (IOException | SAXException e) {
            throw new RuntimeException(e);
        }
        ArrayList<String[]> tl1 = new ArrayList<>();
        Element element = doc.getDocumentElement();
        if (element != null) {
            NodeList list = element.getElementsByTagName("li");
            for(int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    // getNamedItem returns null for a missing attribute, so every li must carry
                    // id, lat, lng and info.
                    String id = node.getAttributes().getNamedItem("id").getNodeValue();
                    String lat = node.getAttributes().getNamedItem("lat").getNodeValue();
                    String lng = node.getAttributes().getNamedItem("lng").getNodeValue();
                    String info = node.getAttributes().getNamedItem("info").getNodeValue();
                    // Example: info "12. Park - 340" gives the first part "12. Park". indexOf(".
                    // ") is 2, so substring(3).trim() yields "Park". Without a ". " indexOf is -1,
                    // and the +1 keeps the whole first part.
                    String[] info_spl = info.split(" - ");
                    String name = info_spl[0];
                    name = name.substring(name.indexOf(". ")+1).trim();
                    // id2 is the last space-separated token of the full info text, "340" in the
                    // example above.
                    String[] id_spl = info.split(" ");
                    String id2 = id_spl[id_spl.length-1];
                    tl1.add(new String[]{id, name, lat, lng, id2});
                }
            }
        }
        return tl1;
    }

    /**
     * Returns {value, text} for each option inside the form that posts to the fixed
     * /tr/UlasimSaatleri/288 path. The fragments are wrapped under the <xml> root unchanged, so
     * they must already be well-formed XML.
     */
    ArrayList<String[]> parseHatHtml(String html) {
        String result = "<xml>\n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n";
        List<String> liler = GeneralHelper.getTagValues(html, Pattern.quote("<form action=\""+"/tr/UlasimSaatleri/288\""), Pattern.quote("</form>"));
        for (int i = 0; i < liler.size(); i++) {
            String d = liler.get(i);
            result += d + "\n";
        }
        result += "\n</xml>";
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        try {
            docBuilder = factory.newDocumentBuilder();
            doc = docBuilder.parse(new InputSource(new StringReader(result)));
        } catch (ParserConfigurationException e) {
            throw new RuntimeException();
        }catch (IOException | SAXException e) {
            throw new RuntimeException(e);
        }
        ArrayList<String[]> tl1 = new ArrayList<>();
        Element element = doc.getDocumentElement();
        if (element != null) {
            NodeList list = element.getElementsByTagName("option");
            // Starting at 1 skips the first option in document order, across all matched forms
            // together.
            for(int i = 1; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    // Every option after the first must have a value attribute; the text is the
                    // option's full text content.
                    tl1.add(new String[]{node.getAttributes().getNamedItem("value").getNodeValue(), node.getTextContent()});
                }
            }
        }
        return tl1;
    }

    /**
     * Builds a two-column timetable for one pair of timescape lists. Pair ysno uses lists 2*ysno
     * and 2*ysno+1, which become the gidis and donus sides. Rows come back as {gidis text, donus
     * text, gidis data, donus data}, and an empty list means the pair does not exist.
     */
    ArrayList<String[]> parseSeferHtml(String html, int ysno) {
        // Adds one pair of empty timescape lists ahead of the eleman1 div. Every pair found after
        // that point therefore moves up one index, and the pair at that position yields no rows.
        html = html.replace("<div class=\"panel-body\" id=\"eleman1\"", "<ul class=\"timescape\"> </ul> <ul class=\"timescape\"> </ul> <div class=\"panel-body\" id=\"eleman1\"");
        String result = "<xml>\n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n";
        List<String> uls = GeneralHelper.getTagValues(html, "<ul class=\"timescape\">", "</ul>");
        // Example: ysno 1 needs lists 2 and 3, so the size must be at least 4, which is what size
        // > ysno*2+1 checks.
        if (!uls.isEmpty() && uls.size() > ysno*2+1) {
            String html_gidis = uls.get(0+ysno*2);
            String html_donus = uls.get(1+ysno*2);
            List<String> liler_gidis = GeneralHelper.getTagValues(html_gidis, "<li class=\"inBlock\"", "</li>");
            List<String> liler_donus = GeneralHelper.getTagValues(html_donus, "<li class=\"inBlock\"", "</li>");
            // The table gets as many rows as the longer side. For example, 3 gidis and 5 donus
            // entries give 5 rows, and the last two have an empty gidis cell with data ''.
            int max = liler_gidis.size();
            if (liler_donus.size() > max) {
                max = liler_donus.size();
            }
            result += "<table>\n";
            // Placeholder first row, skipped by the read loop below, which starts at index 1.
            result += "<tr></tr>\n";
            for (int i = 0; i < max; i++) {
                result += "<tr>";
                if (i < liler_gidis.size()) {
                    // The data attribute records "True" or "False" for whether the entry contains
                    // an engelli icon image; empty cells carry data '' instead.
                    List<String> engelli = GeneralHelper.getTagValues(liler_gidis.get(i), "<img src=\"/content/img/icon-engelli", ".png\"");
                    String engelliStr = "False";
                    if (engelli.size() > 0) {
                        engelliStr = "True";
                    }
                    result += "<td data='" + engelliStr + "'>";
                    // Takes the second span of the entry as the cell text. Each entry must hold at
                    // least two spans, and the span content is inserted raw, so it must be
                    // well-formed XML.
                    result += GeneralHelper.getTagValues(liler_gidis.get(i), "<span ", "</span>").get(1);
                    result += "</td>";
                } else {
                    result += "<td data=''>";
                    result += "</td>";
                }
                if (i < liler_donus.size()) {
                    List<String> engelli = GeneralHelper.getTagValues(liler_donus.get(i), "<img src=\"/content/img/icon-engelli", ".png\"");
                    String engelliStr = "False";
                    if (engelli.size() > 0) {
                        engelliStr = "True";
                    }
                    result += "<td data='" + engelliStr + "'>";
                    result += GeneralHelper.getTagValues(liler_donus.get(i), "<span ", "</span>").get(1);
                    result += "</td>";
                } else {
                    result += "<td data=''>";
                    result += "</td>";
                }
                result += "</tr>\n";
            }
            result += "</table>\n";
        } else {
            return new ArrayList<>();
        }
        result += "</xml>";
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        try {
            docBuilder = factory.newDocumentBuilder();
            doc = docBuilder.parse(new InputSource(new StringReader(result)));
        } catch (ParserConfigurationException e) {
            throw new RuntimeException();
        }catch (IOException | SAXException e) {
            throw new RuntimeException(e);
        }
        ArrayList<String[]> tl1 = new ArrayList<>();
        Element element = doc.getDocumentElement();
        if (element != null) {
            NodeList list = element.getElementsByTagName("tr");
            for(int i = 1; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element e = (Element) node;
                    NodeList cols = e.getElementsByTagName("td");
                    String gidis_data = "";
                    String donus_data = "";
                    // gidis_data is assigned before donus_data, so a failure on the second cell
                    // keeps the first value and leaves donus_data empty.
                    try {
                        gidis_data = cols.item(0).getAttributes().getNamedItem("data").getNodeValue();
                        donus_data = cols.item(1).getAttributes().getNamedItem("data").getNodeValue();
                    }catch (Exception ex) {
                        Log.e("sefer", ex.toString());
                    }
                    tl1.add(new String[]{cols.item(0).getTextContent(), cols.item(1).getTextContent(), gidis_data, donus_data});
                }
            }
        }
        return tl1;
    }

    /**
     * DocumentBuilder.parse(String) treats its argument as a URI and reads the document from
     * there, so xml must be a location, not XML text. Builder and parse errors are printed rather
     * than thrown.
     */
    ArrayList<String[]> parseIzbanIstasyon(String xml) {
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        try {
            docBuilder = factory.newDocumentBuilder();
        } catch(ParserConfigurationException pce) {
            pce.printStackTrace();
        }
        // On a parse failure doc stays null, so the parsing below returns no stations rather
        // than those of an earlier call.
        doc = null;
        try {
            doc = docBuilder.parse(xml);
        }catch(SAXException se) {
            se.printStackTrace();
        }catch(IOException ioe) {
            ioe.printStackTrace();
        }
        return ParsingIzbanIstasyon();
    }

    /**
     * Reads the doc left by the latest parse and returns {value, label} for each option after the
     * first. It returns an empty list when doc is null.
     */
    ArrayList<String[]> ParsingIzbanIstasyon() {
        ArrayList<String[]> tl = new ArrayList<>();
        if (doc != null) {
            Element element = doc.getDocumentElement();
            if (element != null) {
                NodeList list = element.getElementsByTagName("option");
                for(int i = 1; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        // item(0) is whichever attribute the attribute map lists first. The label
                        // is the value of the option's first child node, so each option needs a
                        // text child.
                        tl.add(new String[]{node.getAttributes().item(0).getNodeValue(), node.getChildNodes().item(0).getNodeValue()});
                    }
                }
            }
        }
        return tl;
    }

    /**
     * Loads from a URI in the same way as parseIzbanIstasyon; doc is cleared first so a failed
     * parse reaches ParsingIzbanSefer as null.
     */
    ArrayList<String[]> parseIzbanSefer(String xml) {
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        try {
            docBuilder = factory.newDocumentBuilder();
        } catch(ParserConfigurationException pce) {
            pce.printStackTrace();
        }
        doc = null;
        try {
            doc = docBuilder.parse(xml);
        }catch(SAXException se) {
            se.printStackTrace();
        }catch(IOException ioe) {
            ioe.printStackTrace();
        }
        return ParsingIzbanSefer();
    }

    /**
     * Returns {first cell text, second cell text, gidis data, donus data} for every table row
     * after the first. Unlike the other parsers, a null document, a null root or zero rows produce
     * a single {"HATA", "HATA"} row instead of an empty list.
     */
    ArrayList<String[]> ParsingIzbanSefer() {
        ArrayList<String[]> tl1 = new ArrayList<>();
        if (doc == null) {
            tl1.add(new String[]{"HATA", "HATA"});
            Log.e("sefer", "doc is null");
            return tl1;
        }
        Element element = doc.getDocumentElement();
        Log.e("sefer", element.toString());
        if (element == null) {
            tl1.add(new String[]{"HATA", "HATA"});
            Log.e("sefer", "element is null");
            return tl1;
        }

        NodeList list = element.getElementsByTagName("tr");
        if (list.getLength() == 0) {
            tl1.add(new String[]{"HATA", "HATA"});
            Log.e("sefer", "node is null");
            return tl1;
        }
        for(int i = 1; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) node;
                NodeList cols = e.getElementsByTagName("td");
                String gidis_data = "";
                String donus_data = "";
                try {
                    // data is read only when the first cell carries the attribute; rows without it
                    // keep both data values empty.
                    if (cols.item(0).getAttributes().getNamedItem("data") != null) {
                        gidis_data = cols.item(0).getAttributes().getNamedItem("data").getNodeValue();
                        donus_data = cols.item(1).getAttributes().getNamedItem("data").getNodeValue();
                    }
                }catch (Exception ex) {
                    Log.e("sefer", ex.toString());
                }
                // Each row after the first must have at least two td cells, since item(1) is read
                // here without a check.
                tl1.add(new String[]{cols.item(0).getTextContent(), cols.item(1).getTextContent(), gidis_data, donus_data});
            }
        }
        return tl1;
    }

    /**
     * Returns the text of the first four cells of every row after the first. Only the first
     * matching table-responsive only-desktop div is used, and the page must contain one, since
     * get(0) is taken without a check.
     */
    ArrayList<String[]> parseYaklasanOtobusHtml(String html) {
        String result = "<xml>\n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n";
        result += GeneralHelper.getTagValues(html, Pattern.quote("<div class=\"table-responsive only-desktop\""), Pattern.quote("</div>")).get(0);
        result += "\n</xml>";
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        try {
            docBuilder = factory.newDocumentBuilder();
            doc = docBuilder.parse(new InputSource(new StringReader(result)));
        } catch (ParserConfigurationException e) {
            throw new RuntimeException();
        }catch (IOException | SAXException e) {
            throw new RuntimeException(e);
        }
        ArrayList<String[]> tl1 = new ArrayList<>();
        Element element = doc.getDocumentElement();
        if (element != null) {
            NodeList list = element.getElementsByTagName("tr");
            for(int i = 1; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element e = (Element) node;
                    NodeList cols = e.getElementsByTagName("td");
                    tl1.add(new String[]{cols.item(0).getTextContent(), cols.item(1).getTextContent(),
                                        cols.item(2).getTextContent(), cols.item(3).getTextContent()});
                }
            }
        }
        return tl1;
    }

    /**
     * Builds a standalone XHTML page rather than parsing anything. The fixed head carries the CSS
     * for the sefersaatleri table classes, and every matching tablecontainer block is appended
     * inside a centred 240px wrapper before the tags are closed.
     */
    String parseMetroHtml(String html) {
        String result = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                "<head>\n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
                "<title>Izmir Metro Sefer Saatleri API</title>\n" +
                "<style type=\"text/css\">\n" +
                ".subpage-sefersaatleri .subpage-sefersaatleri-tablecontainer{width:100%;margin-bottom:15px}\n" +
                ".subpage-sefersaatleri .subpage-sefersaatleri-tablecontainer table{width:100%}\n" +
                ".subpage-sefersaatleri .subpage-sefersaatleri-tablecontainer th{border:1px solid #000;width:50%;text-align:center;color:#2883a7}\n" +
                ".subpage-sefersaatleri .subpage-sefersaatleri-tablecontainer td{border:1px solid #000;width:50%;text-align:center;color:#636262}\n" +
                ".subpage-sefersaatleri .subpage-sefersaatleri-tablecontainer .subpage-sefersaatleri-tarife{background-color:#2883a7;color:#fff;width:100%;text-align:center}\n" +
                ".fl{float:left}\n" +
                "\n" +
                "</style>\n" +
                "</head>\n" +
                "\n" +
                "<body>\n" +
                "<div style=\"width:240px; margin:auto;\">\n";
        result += "            <div class=\"subpage-sefersaatleri fl\">\n";
        List<String> liler = GeneralHelper.getTagValues(html, "<div class=\"subpage-sefersaatleri-tablecontainer fl\">", "</div>");
        for (int i = 0; i < liler.size(); i++) {
            String d = liler.get(i);
            result += d + "\n";
        }
        result += "</div>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        return result;
    }
    /**
     * Builds an HTML page around each span from a galeri row div up to </html>, rewriting each
     * block's styles and image links. The head loads the Bootstrap stylesheet, whose grid classes
     * the blocks use.
     */
    String parseTramvayHtml(String html) {
        String result = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                "<head>\n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
                "<title>Izmir Metro Sefer Saatleri API</title>\n" +
                "<style type=\"text/css\">\n" +
                "//.galeri .subpage-sefersaatleri-tablecontainer{width:100%;margin-bottom:15px}\n" +
                "//.galeri .subpage-sefersaatleri-tablecontainer table{width:100%}\n" +
                "//.galeri .subpage-sefersaatleri-tablecontainer th{border:1px solid #000;width:50%;text-align:center;color:#2883a7}\n" +
                "//.galeri .subpage-sefersaatleri-tablecontainer td{border:1px solid #000;width:50%;text-align:center;color:#636262}\n" +
                "//.galeri .subpage-sefersaatleri-tablecontainer .subpage-sefersaatleri-tarife{background-color:#2883a7;color:#fff;width:100%;text-align:center}\n" +
                "//.fl{float:left}\n" +
                "\n" +
                "</style>\n" +
                "<link rel=\"stylesheet\" href=\"https://www.tramizmir.com/Scripts/bootstrap/css/bootstrap.min.css\">\n" +
                "</head>\n" +
                "\n" +
                "<body>\n";
        List<String> liler = GeneralHelper.getTagValues(html, "<div class=\"galeri row\"", "</html>");
        for (int i = 0; i < liler.size(); i++) {
            String d = liler.get(i);
            // Caps the gallery at 600px and centres it by prepending to its existing style
            // attribute.
            d = d.replace("<div class=\"galeri row\" style=\"", "<div class=\"galeri row\" style=\"width:600px; margin:auto; ");
            // Renaming margin-top and margin-left to an unknown property name makes the browser
            // ignore those margins.
            d = d.replace("margin-top", "test");
            d = d.replace("margin-left", "test");
            // Must run before the next replace: once padding is inserted after style=", the text
            // no longer reads <h4 style="margin:20px, and this 20px-to-10px change would not
            // match.
            d = d.replace("<h4 style=\"margin:20px", "<h4 style=\"margin:10px");
            d = d.replace("<h4 style=\"", "<h4 style=\"padding-bottom:5px; ");
            // Every img src gets the site origin prepended, so root-relative image paths resolve
            // when the page is shown outside that site.
            d = d.replace("<img src=\"", "<img src=\"https://www.tramizmir.com");
            d = d.replace("<div id=\"body-container\"", "<div id=\"body-container\" style=\"display:none\"");
            // In Bootstrap's 12-column grid, col-xs-4 puts three columns per row on extra-small
            // screens instead of one full-width column.
            d = d.replace("col-md-4 col-sm-4 col-xs-12", "col-md-4 col-sm-4 col-xs-4");
            result += d + "\n";
        }
        return result;
    }
}
