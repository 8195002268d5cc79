package com.tormevex.tbook.local;

/**
 * 韩国语匹配类
 *
 */
public class HangulMatcher {

    private static final char HANGUL_START = 0xAC00; //'가' (U+AC00)
    private static final char HANGUL_END = 0xD7A3;   //'힣' (U+D7A3)
    /**
     * 588 is the number of syllables per initial consonant: 21 vowels times 28 finals.
     */
    private static final char LIMIT = 0x024C;        // (588)

    /**
     * The 19 initial consonants in syllable-block order, so dividing a syllable's offset by 588
     * indexes this table.
     */
    private static final char[] JAMO_CHARS = {
        0x3131, // 'ㄱ' (U+3131) 
        0x3132, // 'ㄲ' (U+3132) 
        0x3134, // 'ㄴ' (U+3134) 
        0x3137, // 'ㄷ' (U+3137) 
        0x3138, // 'ㄸ' (U+3138) 
        0x3139, // 'ㄹ' (U+3139) 
        0x3141, // 'ㅁ' (U+3141) 
        0x3142, // 'ㅂ' (U+3142) 
        0x3143, // 'ㅃ' (U+3143) 
        0x3145, // 'ㅅ' (U+3145) 
        0x3146, // 'ㅆ' (U+3146) 
        0x3147, // 'ㅇ' (U+3147) 
        0x3148, // 'ㅈ' (U+3148) 
        0x3149, // 'ㅉ' (U+3149) 
        0x314a, // 'ㅊ' (U+314A) 
        0x314b, // 'ㅋ' (U+314B) 
        0x314c, // 'ㅌ' (U+314C)
        0x314d, // 'ㅍ' (U+314D)
        0x314e  // 'ㅎ' (U+314E)
    };
    
    /**
     * 该方法用来检测src中是否存在字符串initials中的内容，标准的匹配算法，
     * 但是对韩国语只进行初声的检测。只检测谚文|初声，除了这部分，其他内容都
     * 进行一般的比较.
     * @param src  被检测的字符串
     * @param initials 模式字符串，谚文部分为初声.
     * @return  有这个模式串返回true,否则false.
     */
    public static boolean matchesInitials(String src,String initials){
        boolean matches = false;
        int srcIndex = 0;
        int initialsIndex = 0;
        
        // Null input or a pattern longer than the source never matches; an empty pattern makes
        // charAt throw below.
        if (null == src || null == initials || initials.length() > src.length()) {
            return matches;
        }

        do {
            // IF 是韩国语谚文且pattern对应字符是韩国语有效字符
            char inputChar = src.charAt(srcIndex);
            if (isHangulSyllable(inputChar) && isJamo(initials.charAt(initialsIndex))) {
                // IF 有初声符合
                if (initials.charAt(initialsIndex) == toJamo(src.charAt(srcIndex))) {
                    srcIndex++;
                    initialsIndex++;
                }
                else {
                    // IF 已部分匹配，回退并从下一位置重新搜索
                    if( initialsIndex > 0 ) {
                        srcIndex = srcIndex - initialsIndex + 1;
                        initialsIndex = 0;
                    }
                    // ELSE 不能匹配到，继续搜索 
                    else {
                        srcIndex++;
                    }
                }
            } 
            // ELSE 使用普通的算法进行比较
            else {
                // IF 普通字符，匹配成功
                if( initials.charAt(initialsIndex) == src.charAt(srcIndex) ) {
                    srcIndex++;
                    initialsIndex++;
                }
                // ELSE 匹配不成功
                else {
                    // IF 已部分匹配，回退并从下一位置重新搜索
                    if( initialsIndex > 0 ) {
                        srcIndex = srcIndex - initialsIndex + 1;
                        initialsIndex = 0;
                    } 
                    // ELSE 不能匹配到，继续搜索 
                    else {
                        srcIndex++;
                    }
                }
            }
        } while(srcIndex < src.length() && initialsIndex < initials.length());
        if (initialsIndex == initials.length()) {
            matches = true;
        }
        return matches;
    }
    
    private static boolean isHangulSyllable(char c) {
        return (c >= HANGUL_START && c <= HANGUL_END);
    }

    private static boolean isJamo(char c){
        boolean result = false;
        for (char jamo : JAMO_CHARS) {
            if (c == jamo){
                result  = true;
                break;
            }
        }
        return result;
    }
    
    private static char toJamo(char c) {
        // For example U+B098 is 3224 above U+AC00; 3224 / 588 = 5, which indexes 'ㄹ'. Callers must
        // first check isHangulSyllable.
        return JAMO_CHARS[(c - HANGUL_START)/588];
    }
}
