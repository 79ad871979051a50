/*
 * Splits a template into quoted literal text and bracketed field names. Parsing runs once, in the
 * constructor. Parts and their types are kept in matching order, and distinct field names are kept
 * in order of first appearance.
 */
package com.android.igetu.core.grid.label;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateParser {
	public static enum TokenType {
		FIELD, STRING
	}

	private String[] fieldNames;
	private String template;
	private ArrayList<String> parts;
	private ArrayList<TokenType> partTypes;

	public TemplateParser(String str) {
		template = str;

		parse(str);
	}

	private void parse(String str) {
		ArrayList<String> field = new ArrayList<String>();
		ArrayList<String> parts = new ArrayList<String>();
		ArrayList<TokenType> partTypes = new ArrayList<TokenType>();
		int len = str.length();

		int index;
		int stopIndex;

		// Each pass finds the next '[' and the ']' after it; an unmatched '[' ends the loop, and
		// the text from index on is treated as trailing text.
		for (index = 0; index < len; index = stopIndex + 1) {
			int start = str.indexOf('[', index);

			if (start < 0) {
				break;
			}

			stopIndex = str.indexOf(']', start);

			if (stopIndex < 0) {
				break;
			}

			// Text before a field is trimmed and only its first quoted run is kept, so unquoted
			// text is dropped: "No." [id] "-" [id] gives parts No., id, -, id.
			String piece = str.substring(index, start).trim();

			if (piece.length() > 0) {
				piece = extractQuoted(piece);
			}

			if (piece.length() > 0) {
				partTypes.add(TokenType.STRING);
				parts.add(piece);
			}

			piece = str.substring(start + 1, stopIndex);
			// A repeated field appears again in parts but only once in fieldNames, so the example
			// above has fieldNames id alone.
			if (field.indexOf(piece) == -1) {
				field.add(piece);
			}

			parts.add(piece);
			partTypes.add(TokenType.FIELD);
		}

		// 最后一个字段之后剩余的文本
		if (index < len) {
			String piece = str.substring(index, len).trim();

			if (piece.length() > 0) {
				piece = extractQuoted(piece);
			}

			if (piece.length() > 0) {
				partTypes.add(TokenType.STRING);
				parts.add(piece);
			}
		}

		this.fieldNames = field.toArray(new String[0]);
		this.parts = parts;
		this.partTypes = partTypes;
	}

	private String extractQuoted(String string) {
		// Takes the shortest non-empty text between two quotes; empty quotes or no quotes give an
		// empty string, so the part is skipped.
		Pattern pat = Pattern.compile("(?<=\")(.+?)(?=\")");
		Matcher mat = pat.matcher(string);

		return mat.find() ? mat.group() : "";
	}
}
