package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Fonts, text fitting, the rows every list shares, and the phone's record store of ids of
 * messages not opened yet.
 */
public final class DrawUtil {
    private static final String READ_STORE = "readIds";
    private static final int LINK_COLOR = 5876190;
    public static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static Font buttonFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public static void log(String text) {
        System.out.println(text);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            log("sleep interrupted");
        }
    }

    /** Two points count as one while they are at most 6 px apart on each axis. */
    public static boolean isNearPoint(int x, int y, int otherX, int otherY) {
        return Math.abs(x - otherX) <= 6 && Math.abs(y - otherY) <= 6;
    }

    /** The server's yyyy-MM-dd HH:mm shown as dd/MM/yyyy HH:mm; any other text as it is. */
    public static String formatTime(String time) {
        if (time == null || time.length() != 16) {
            return time;
        }
        return time.substring(8, 10) + "/" + time.substring(5, 7) + "/" + time.substring(0, 4) + time.substring(10);
    }

    /** The text cut to the width, ending in "..." when cut. */
    public static String fitText(String text, int width, Font font) {
        if (font.stringWidth(text) <= width) {
            return text;
        }
        int end = text.length();
        while (end > 0 && font.stringWidth(text.substring(0, end) + "...") > width) {
            --end;
        }
        return text.substring(0, end) + "...";
    }

    /** Lines no wider than maxWidth, broken at spaces where a line has one, and at line breaks. */
    public static String[] splitLines(String text, Font font, int maxWidth) {
        Vector lines = new Vector();
        int start = 0;
        int lastSpace = -1;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
                lastSpace = -1;
                continue;
            }
            if (i > start && font.substringWidth(text, start, i + 1 - start) > maxWidth) {
                int end = lastSpace > start ? lastSpace : i;
                lines.addElement(text.substring(start, end));
                start = end == lastSpace ? end + 1 : end;
                lastSpace = -1;
            }
            if (c == ' ') {
                lastSpace = i;
            }
        }
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static void addWrappedText(CellPanel panel, String text, int width, int color) {
        String[] lines = splitLines(text, panel.font, width);
        for (int i = 0; i < lines.length; ++i) {
            panel.addLabel(lines[i], color);
        }
    }

    /** The row an empty list shows. */
    public static ListCell createEmptyItem(int width, byte spacing) {
        return createHintItem(width, spacing, "Không có dữ liệu");
    }

    /** A row of plain text that is not a data row (kind 2). */
    public static ListCell createHintItem(int width, byte spacing, String text) {
        ListCell cell = new ListCell();
        cell.kind = 2;
        cell.width = width;
        CellPanel panel = new CellPanel();
        panel.paddingX = 2;
        panel.paddingY = spacing;
        cell.setPanel(panel);
        addWrappedText(panel, text, panel.innerWidth, 0x808080);
        panel.active = false;
        cell.setPanel(panel);
        return cell;
    }

    /**
     * Appends the pager row (kind 1): "Trang trước" when there is an earlier page, "Tiếp theo"
     * when there is a later one, in that order among the focus items, and "page/total".
     */
    public static void addPager(ItemContainer list, int canvasWidth, int totalPages, int page) {
        ListCell cell = new ListCell();
        cell.kind = 1;
        cell.width = list.innerWidth;
        CellPanel panel = new CellPanel();
        panel.paddingX = 2;
        panel.paddingY = canvasWidth / 40;
        cell.setPanel(panel);
        LabelItem pageLabel = panel.addLabel(page + "/" + totalPages, 0);
        pageLabel.x = (panel.innerWidth - pageLabel.width) / 2;
        if (page > 1) {
            LabelItem previous = panel.addInlineLabel("Trang trước", LINK_COLOR);
            previous.x = 0;
            panel.focusItems.addElement(previous);
        }
        if (page < totalPages) {
            panel.focusItems.addElement(panel.addRightLabel("Tiếp theo", LINK_COLOR));
        }
        panel.active = false;
        panel.select(0);
        cell.setPanel(panel);
        list.add(cell);
    }

    /** The image resized to width x height by nearest pixels. */
    public static Image scaleImage(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for (int row = 0; row < height; ++row) {
            for (int column = 0; column < width; ++column) {
                scaled[row * width + column] = source[(row * sourceHeight / height) * sourceWidth + column * sourceWidth / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }

    public static void openUrl(MIDlet midlet, String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            log("cannot open " + url);
        }
    }

    /** The protocol separates fields with | and rows with line breaks, so text may hold neither. */
    public static boolean containsSpecialChars(String text) {
        return text.indexOf('|') >= 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0;
    }

    /** UTF-8 percent-encoding; only letters, digits and - _ . ~ stay as they are. */
    public static String encode(String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            int b = bytes[i] & 0xFF;
            if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || b == '-' || b == '_' || b == '.' || b == '~') {
                out.append((char)b);
            } else {
                out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
            }
        }
        return out.toString();
    }

    /** Stored message ids, each mapped to its record id. */
    public static Hashtable loadReadIds() {
        Hashtable ids = new Hashtable();
        try {
            RecordStore store = RecordStore.openRecordStore(READ_STORE, true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                int recordId = records.nextRecordId();
                ids.put(new String(store.getRecord(recordId), "UTF-8"), new Integer(recordId));
            }
            records.destroy();
            store.closeRecordStore();
        } catch (Exception e) {
            log("loadReadIds: " + e);
        }
        return ids;
    }

    public static void saveReadId(String id) {
        try {
            RecordStore store = RecordStore.openRecordStore(READ_STORE, true);
            byte[] bytes = id.getBytes("UTF-8");
            store.addRecord(bytes, 0, bytes.length);
            store.closeRecordStore();
        } catch (Exception e) {
            log("saveReadId: " + e);
        }
    }

    public static void deleteReadId(int recordId) {
        try {
            RecordStore store = RecordStore.openRecordStore(READ_STORE, true);
            store.deleteRecord(recordId);
            store.closeRecordStore();
        } catch (Exception e) {
            log("deleteReadId: " + e);
        }
    }
}
