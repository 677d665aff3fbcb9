/*
 * Builds a short Latin key for a label, one output character per input character, using the
 * pinyin4j library in lowercase and without tones.
 */
package cn.com.valrerix.android.clearmaster.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Latin spelling of a label for sort letters and search: each Chinese character becomes the initial of
 * its pinyin, other characters stay.
 */
public class PinyinHelper {

	public static String toPinyin(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] spellings = null;
			try {
				// Non-Chinese characters make the library return null, and the else branch then
				// keeps them as they are.
				spellings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (spellings != null && spellings.length > 0) {
				// A character with several readings takes its first spelling; the initial is
				// lowercase, while Latin input that is kept keeps its own case.
				sb.append(spellings[0].charAt(0));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
