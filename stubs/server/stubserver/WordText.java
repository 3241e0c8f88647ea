// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The paragraphs of a Word file, for the PDF rendition of a DOC/DOCX contract (backend stand-in,
 * see StubServer): DOCX = word/document.xml of the zip (w:t runs, w:tab, w:br); DOC = the
 * WordDocument stream of the compound file, read through the piece table (Clx) of the table
 * stream. Throws IllegalArgumentException when the file is not such a file.
 */
final class WordText {

    private WordText() {
    }

    static List<String> paragraphs(byte[] data, String ext) {
        return "docx".equals(ext) ? docx(data) : doc(data);
    }

    // ---------------------------------------------------------------- DOCX

    private static final Pattern PARA = Pattern.compile("<w:p[ >].*?</w:p>|<w:p/>", Pattern.DOTALL);
    private static final Pattern RUN = Pattern.compile("<w:t(?:\\s[^>]*)?>(.*?)</w:t>|<w:tab/>|<w:br/>|<w:cr/>",
            Pattern.DOTALL);

    static List<String> docx(byte[] data) {
        String xml = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                // Only the main part word/document.xml is read, so any text that DOCX keeps in
                // other parts of the zip (headers, footers, footnotes, comments) does not appear
                // among the paragraphs.
                if ("word/document.xml".equals(e.getName())) {
                    xml = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                    break;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("not a DOCX file", e);
        }
        if (xml == null) {
            throw new IllegalArgumentException("not a DOCX file");
        }
        List<String> out = new ArrayList<>();
        Matcher p = PARA.matcher(xml);
        while (p.find()) {
            StringBuilder sb = new StringBuilder();
            Matcher r = RUN.matcher(p.group());
            while (r.find()) {
                if (r.group(1) != null) {
                    sb.append(unescape(r.group(1)));
                } else if (r.group().startsWith("<w:tab")) {
                    sb.append("    ");
                } else {
                    sb.append('\n');
                }
            }
            out.add(sb.toString());
        }
        return out;
    }

    private static String unescape(String s) {
        // Only the five predefined XML entities are replaced; numeric character references such as
        // &#160; stay in the text as written, where an XML parser would turn them into characters.
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    // ---------------------------------------------------------------- DOC (Word 97-2003)

    static List<String> doc(byte[] data) {
        Cfb cfb = new Cfb(data);
        byte[] word = cfb.stream("WordDocument");
        if (word == null || word.length < 0x200 || u16(word, 0) != 0xA5EC) {
            throw new IllegalArgumentException("not a Word document");
        }
        boolean table1 = (u16(word, 0x0A) & 0x0200) != 0;
        byte[] table = cfb.stream(table1 ? "1Table" : "0Table");
        if (table == null) {
            throw new IllegalArgumentException("no table stream");
        }
        int csw = u16(word, 32);
        int lw = 32 + 2 + csw * 2;
        int cslw = u16(word, lw);
        int ccpText = (int) u32(word, lw + 2 + 3 * 4);
        int fc = lw + 2 + cslw * 4 + 2;
        long fcClx = u32(word, fc + 33 * 8);
        long lcbClx = u32(word, fc + 33 * 8 + 4);
        if (fcClx + lcbClx > table.length || lcbClx == 0) {
            throw new IllegalArgumentException("no piece table");
        }
        int p = (int) fcClx;
        while (p < table.length && table[p] == 0x01) {
            p += 3 + u16(table, p + 1);
        }
        if (p >= table.length || table[p] != 0x02) {
            throw new IllegalArgumentException("bad piece table");
        }
        int lcb = (int) u32(table, p + 1);
        int plc = p + 5;
        int n = (lcb - 4) / 12;
        StringBuilder text = new StringBuilder();
        Charset cp1252 = Charset.forName("windows-1252");
        for (int i = 0; i < n && text.length() < ccpText; i++) {
            long cpStart = u32(table, plc + 4 * i);
            long cpEnd = u32(table, plc + 4 * (i + 1));
            int pcd = plc + 4 * (n + 1) + 8 * i;
            long fcValue = u32(table, pcd + 2);
            int count = (int) (cpEnd - cpStart);
            if ((fcValue & 0x40000000L) != 0) {
                int off = (int) ((fcValue & ~0x40000000L) / 2);
                if (off + count <= word.length) {
                    text.append(new String(word, off, count, cp1252));
                }
            } else {
                int off = (int) fcValue;
                if (off + 2 * count <= word.length) {
                    text.append(new String(word, off, 2 * count, StandardCharsets.UTF_16LE));
                }
            }
        }
        // Only the first ccpText characters, the main document story, are kept; any footnote,
        // header or other story text that the DOC format stores after it is dropped.
        if (text.length() > ccpText && ccpText > 0) {
            text.setLength(ccpText);
        }
        // 去掉域代码（0x13 代码 0x14 结果 0x15 只留结果），段落标记 \r
        StringBuilder clean = new StringBuilder();
        int field = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == 0x13) {
                field++;
            } else if (c == 0x14 || c == 0x15) {
                if (field > 0 && c == 0x15) field--;
                if (c == 0x14) field = Math.max(0, field - 1);
            } else if (field == 0) {
                // Cell and row end marks (0x07) become line breaks, so each table cell comes out
                // as a paragraph of its own, not as a table.
                if (c == '\r' || c == 0x0B || c == 0x0C || c == 0x07) {
                    clean.append('\n');
                } else if (c >= 0x20 || c == '\t') {
                    clean.append(c);
                }
            }
        }
        List<String> out = new ArrayList<>();
        for (String s : clean.toString().split("\n", -1)) {
            out.add(s);
        }
        return out;
    }

    /** Compound file (OLE2): streams by name. */
    private static final class Cfb {
        final byte[] d;
        final int sector;
        final int miniSector;
        final long miniCutoff;
        final int[] fat;
        int[] miniFat = new int[0];
        byte[] miniStream = new byte[0];
        final List<Object[]> entries = new ArrayList<>();

        Cfb(byte[] d) {
            this.d = d;
            if (d.length < 512 || u32(d, 0) != 0xE011CFD0L || u32(d, 4) != 0xE11AB1A1L) {
                throw new IllegalArgumentException("not a compound file");
            }
            sector = 1 << u16(d, 0x1E);
            miniSector = 1 << u16(d, 0x20);
            miniCutoff = u32(d, 0x38);
            List<Integer> fatSectors = new ArrayList<>();
            int nFat = (int) u32(d, 0x2C);
            for (int i = 0; i < 109 && fatSectors.size() < nFat; i++) {
                fatSectors.add((int) u32(d, 0x4C + 4 * i));
            }
            int difat = (int) u32(d, 0x44);
            int guard = 0;
            while (fatSectors.size() < nFat && difat >= 0 && guard++ < 10000) {
                int off = offset(difat);
                int per = sector / 4 - 1;
                for (int i = 0; i < per && fatSectors.size() < nFat; i++) {
                    fatSectors.add((int) u32(d, off + 4 * i));
                }
                difat = (int) u32(d, off + 4 * per);
            }
            int per = sector / 4;
            fat = new int[fatSectors.size() * per];
            for (int i = 0; i < fatSectors.size(); i++) {
                int off = offset(fatSectors.get(i));
                for (int j = 0; j < per; j++) {
                    fat[i * per + j] = off + 4 * j + 4 <= d.length ? (int) u32(d, off + 4 * j) : -2;
                }
            }
            byte[] dir = chain((int) u32(d, 0x30), -1);
            for (int off = 0; off + 128 <= dir.length; off += 128) {
                int nameLen = u16(dir, off + 0x40);
                String name = nameLen >= 2 ? new String(dir, off, Math.min(64, nameLen) - 2, StandardCharsets.UTF_16LE) : "";
                entries.add(new Object[]{name, dir[off + 0x42] & 0xff, (int) u32(dir, off + 0x74), u32(dir, off + 0x78)});
            }
            if (!entries.isEmpty() && (int) entries.get(0)[1] == 5) {
                miniStream = chain((int) entries.get(0)[2], (long) entries.get(0)[3]);
                byte[] mf = chain((int) u32(d, 0x3C), -1);
                miniFat = new int[mf.length / 4];
                for (int i = 0; i < miniFat.length; i++) {
                    miniFat[i] = (int) u32(mf, 4 * i);
                }
            }
        }

        int offset(int s) {
            return (s + 1) * sector;
        }

        byte[] chain(int start, long size) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int s = start;
            int guard = 0;
            while (s >= 0 && s < fat.length && guard++ < 1_000_000) {
                int off = offset(s);
                if (off + sector > d.length) {
                    out.write(d, off, Math.max(0, d.length - off));
                    break;
                }
                out.write(d, off, sector);
                s = fat[s];
            }
            byte[] b = out.toByteArray();
            if (size >= 0 && size < b.length) {
                byte[] c = new byte[(int) size];
                System.arraycopy(b, 0, c, 0, c.length);
                return c;
            }
            return b;
        }

        byte[] miniChain(int start, long size) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int s = start;
            int guard = 0;
            while (s >= 0 && s < miniFat.length && guard++ < 1_000_000) {
                int off = s * miniSector;
                if (off + miniSector > miniStream.length) {
                    break;
                }
                out.write(miniStream, off, miniSector);
                s = miniFat[s];
            }
            byte[] b = out.toByteArray();
            byte[] c = new byte[(int) Math.min(size, b.length)];
            System.arraycopy(b, 0, c, 0, c.length);
            return c;
        }

        byte[] stream(String name) {
            for (Object[] e : entries) {
                if (name.equals(e[0]) && (int) e[1] == 2) {
                    long size = (long) e[3];
                    return size < miniCutoff ? miniChain((int) e[2], size) : chain((int) e[2], size);
                }
            }
            return null;
        }
    }

    static int u16(byte[] b, int off) {
        return ByteBuffer.wrap(b, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
    }

    static long u32(byte[] b, int off) {
        return ByteBuffer.wrap(b, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
    }
}
