/*
 * Maps the driver's numeric character set IDs to their printable names. The constants are grouped
 * by family, and the single static getName translates an ID through a switch, with "UNSPECIFIED"
 * as the fallback. The constants are compile-time values, so the switch can use them as case
 * labels. No state is kept, so getName can be called from any code in the package without setup or
 * ordering.
 */
package oracle.rdb.jdbc.common;

/**
 * This class contains all the character set IDs for Rdb.
 */

public class
CharacterSet
    implements ConstantsImp
{
    // MCS codes
    static final int  RDB_K_CSET_MCS		= 0;
    /**
     * An alias with the same value as the MCS code, so getName reports either ID as "DEC_MCS". A
     * switch cannot carry a second case label with an equal value, so an alias never gets its own
     * name.
     */
    static final int  RDB_K_CSET_DEC_MCS	= RDB_K_CSET_MCS;

    // ISO Latin codes
    static final int  RDB_K_CSET_ISOLATIN1	= 1;
    static final int  RDB_K_CSET_ISOLATIN2	= 2;
    static final int  RDB_K_CSET_ISOLATINARABIC	= 3;
    static final int  RDB_K_CSET_ISOLATINGREEK	= 4;
    static final int  RDB_K_CSET_ISOLATINCYRILLIC	= 5;
    static final int  RDB_K_CSET_ISOLATINHEBREW	= 6;
    static final int  RDB_K_CSET_ISOLATIN3	= 7;
    static final int  RDB_K_CSET_ISOLATIN4	= 8;
    static final int  RDB_K_CSET_ISOLATIN5	= 9;
    static final int  RDB_K_CSET_ISOLATIN6	= 10;
    /**
     * No constants exist for 11 and 12, so getName(11) or getName(12) falls through to
     * "UNSPECIFIED".
     */
    static final int  RDB_K_CSET_ISOLATIN9	= 13;

    // Asian codes
    static final int  RDB_K_CSET_KATAKANA	= 32;
    static final int  RDB_K_CSET_KANJI		= 64;
    static final int  RDB_K_CSET_HANZI		= 65;
    static final int  RDB_K_CSET_KOREAN		= 66;
    static final int  RDB_K_CSET_HANYU		= 67;
    static final int  RDB_K_CSET_DTSCS		= 68;
    static final int  RDB_K_CSET_DEC_KANJI	= 96;
    static final int  RDB_K_CSET_DEC_HANZI	= 97;
    static final int  RDB_K_CSET_DEC_KOREAN	= 98;
    static final int  RDB_K_CSET_DEC_HANYU	= 99;
    static final int  RDB_K_CSET_DEC_SICGCC	= 100;

    /**
     * The IDs from here up sit in widely spaced bands (256, 512, 1024, 2048, 4096, 32760 and
     * above), so a new ID must be given a value no other constant uses, or the switch will not
     * compile.
     */
    static final int RDB_K_CSET_ASCII		= 256;

    static final int RDB_K_CSET_SIMPLE_LATIN	= 257;
    static final int RDB_K_CSET_ARABIC		= 258;

    // Microsoft Windows SBCS code pages
    static final int RDB_K_CSET_WIN_LATIN1 	= 512;
    static final int RDB_K_CSET_WIN_LATIN2 	= 513;
    static final int RDB_K_CSET_WIN_ARABIC 	= 514;
    static final int RDB_K_CSET_WIN_GREEK 	= 515;
    static final int RDB_K_CSET_WIN_CYRILLIC	= 516;
    static final int RDB_K_CSET_WIN_HEBREW 	= 517;

    // DOS code pages
    static final int RDB_K_CSET_DOS_LATINUS 	= 1024;
    static final int RDB_K_CSET_DOS_LATIN1 	= 1025;

    // ASCII-HEX format
    static final int RDB_K_CSET_HEX		= 2048;

    // Unicode codes
    static final int RDB_K_CSET_UNICODE		= 4096;
    static final int RDB_K_CSET_UTF8		= 4097;
    static final int RDB_K_CSET_AL24UTFFSS	= 4098;

    // Other codes
    static final int RDB_K_CSET_SHIFT_JIS	= 32760;
    /**
     * Alias of SHIFT_JIS; getName(32760) returns "SHIFT_JIS" whichever name the caller used.
     */
    static final int RDB_K_CSET_MS_KANJI	= RDB_K_CSET_SHIFT_JIS;
    static final int RDB_K_CSET_DEVANAGARI	= 32761;
    static final int RDB_K_CSET_TACTIS		= 32762;
    /**
     * Alias of TACTIS, so an ID of 32762 always prints as "TACTIS" and never as "THAI".
     */
    static final int RDB_K_CSET_THAI		= RDB_K_CSET_TACTIS;
    static final int RDB_K_CSET_UJIS		= 32763;

    /**
     * getName has no case for this value, so 32764 comes back as "UNSPECIFIED".
     */
    static final int RDB_K_CSET_PSEUDO_MOCS     = 32764;

    static final int RDB_K_CSET_BIG5		= 32766;
    /**
     * The same string the fallback returns, so a caller cannot tell this ID from an unknown one by
     * name alone.
     */
    static final int RDB_K_CSET_UNSPECIFIED	= 32767;

    /**
     * Package-private and empty; getName is static, so callers need no instance.
     */
    CharacterSet() {}


    /**
     * Returns the name of the character set with the given ID.
     * @param id	character set ID
     * @return	the character set name, "UNSPECIFIED" for unknown IDs
     */
    static String getName(int id)
    {
        // Preset to the fallback so any ID without a matching case keeps it. For example,
        // getName(12) returns "UNSPECIFIED" and getName(4097) returns "UTF8".
        String res = "UNSPECIFIED";

        // Case labels must be compile-time constants with distinct values. That holds only while
        // every field stays static final and is set from a literal or another constant. Making one
        // non-constant, or giving two codes the same value as a separate case, stops compilation.
        switch(id) {
            case RDB_K_CSET_MCS :
                res = "DEC_MCS";
                break;

            case RDB_K_CSET_ISOLATIN1 :
                res = "ISOLATIN1";
                break;

            case RDB_K_CSET_ISOLATIN2 :
                res = "ISOLATIN2";
                break;

            case RDB_K_CSET_ISOLATINARABIC :
                res = "ISOLATINARABIC";
                break;

            case RDB_K_CSET_ISOLATINGREEK :
                res = "ISOLATINGREEK";
                break;

            case RDB_K_CSET_ISOLATINCYRILLIC :
                res = "ISOLATINCYRILLIC";
                break;

            case RDB_K_CSET_ISOLATINHEBREW :
                res = "ISOLATINHEBREW";
                break;

            case RDB_K_CSET_ISOLATIN3 :
                res = "ISOLATIN3";
                break;

            case RDB_K_CSET_ISOLATIN4 :
                res = "ISOLATIN4";
                break;

            case RDB_K_CSET_ISOLATIN5 :
                res = "ISOLATIN5";
                break;

            case RDB_K_CSET_ISOLATIN6 :
                res = "ISOLATIN6";
                break;

            case RDB_K_CSET_ISOLATIN9 :
                res = "ISOLATIN9";
                break;

            case RDB_K_CSET_KATAKANA :
                res = "KATAKANA";
                break;

            case RDB_K_CSET_KANJI :
                res = "KANJI";
                break;

            case RDB_K_CSET_HANZI :
                res = "HANZI";
                break;

            case RDB_K_CSET_KOREAN :
                res = "KOREAN";
                break;

            case RDB_K_CSET_HANYU :
                res = "HANYU";
                break;

            case RDB_K_CSET_DTSCS :
                res = "DTSCS";
                break;

            case RDB_K_CSET_DEC_KANJI :
                res = "DEC_KANJI";
                break;

            case RDB_K_CSET_DEC_HANZI :
                res = "DEC_HANZI";
                break;

            case RDB_K_CSET_DEC_KOREAN :
                res = "DEC_KOREAN";
                break;

            case RDB_K_CSET_DEC_HANYU :
                res = "DEC_HANYU";
                break;

            case RDB_K_CSET_DEC_SICGCC :
                res = "DEC_SICGCC";
                break;

            case RDB_K_CSET_ASCII :
                res = "ASCII";
                break;

            case RDB_K_CSET_SIMPLE_LATIN :
                res = "SIMPLE_LATIN";
                break;

            case RDB_K_CSET_ARABIC :
                res = "ARABIC";
                break;

            case RDB_K_CSET_WIN_LATIN1 :
                res = "WIN_LATIN1";
                break;

            case RDB_K_CSET_WIN_LATIN2 :
                res = "WIN_LATIN2";
                break;

            case RDB_K_CSET_WIN_ARABIC :
                res = "WIN_ARABIC";
                break;

            case RDB_K_CSET_WIN_GREEK :
                res = "WIN_GREEK";
                break;

            case RDB_K_CSET_WIN_CYRILLIC :
                res = "WIN_CYRILLIC";
                break;

            case RDB_K_CSET_WIN_HEBREW :
                res = "WIN_HEBREW";
                break;

            case RDB_K_CSET_DOS_LATINUS :
                res = "DOS_LATINUS";
                break;

            case RDB_K_CSET_DOS_LATIN1 :
                res = "DOS_LATIN1";
                break;

            case RDB_K_CSET_HEX :
                res = "HEX";
                break;

            case RDB_K_CSET_UNICODE :
                res = "UNICODE";
                break;

            case RDB_K_CSET_UTF8 :
                res = "UTF8";
                break;

            case RDB_K_CSET_AL24UTFFSS :
                res = "AL24UTFFSS";
                break;

            case RDB_K_CSET_SHIFT_JIS :
                res = "SHIFT_JIS";
                break;

            case RDB_K_CSET_DEVANAGARI :
                res = "DEVANAGARI";
                break;

            case RDB_K_CSET_TACTIS :
                res = "TACTIS";
                break;

            case RDB_K_CSET_UJIS :
                res = "UJIS";
                break;

            case RDB_K_CSET_BIG5 :
                res = "BIG5";
                break;

            // Spelled out even though the preset gives the same result, so 32767 maps by an
            // explicit rule.
            case RDB_K_CSET_UNSPECIFIED :
                res = "UNSPECIFIED";
                break;
        }

        // The result is never null; an unknown ID yields "UNSPECIFIED".
        return res;
    }
}
