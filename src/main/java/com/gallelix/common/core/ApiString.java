/*
 * Static string checks and filters: whether a coordinate pair looks set, whether text has the
 * shape of an e-mail address, removal of characters that need four bytes in UTF-8, and an in-order
 * subsequence test. Each method stands alone; null or empty input gives false or an empty string.
 */
package com.gallelix.common.core;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.CharUtils;
import org.apache.commons.lang3.StringUtils;

public class ApiString {
	public final static String UTF8 = "UTF-8";

	/**
	 * True only when both values parse and both magnitudes exceed 0.1, so unset zero values give
	 * false.
	 */
	public static boolean isLatLng(String lat, String lng) {
		if( StringUtils.isEmpty(lat) ){
			return false;
		}
		if( StringUtils.isEmpty(lng) ){
			return false;
		}

		try{
			// BigDecimal rejects text such as "abc" with a NumberFormatException, which is caught
			// below, so the result is false.
			BigDecimal latB = new BigDecimal(lat);
			BigDecimal lngB = new BigDecimal(lng);
			if(null==latB || null == lngB){
				return false;
			}
			
			if(latB.abs().doubleValue() > 0.1 && lngB.abs().doubleValue() > 0.1){
				return true;
			}
			return false;
			
		}catch(Exception e){
			
		}
		return false;
	}

	public static boolean isEmail(String str) {
		Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		if( StringUtils.isEmpty(str) ){
			return false;
		}
		Matcher matcher = emailPattern.matcher(str);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}	
    // drops characters that take four bytes in UTF-8
    public static String utf8Byte4Filter(String str) throws UnsupportedEncodingException {
        if(StringUtils.isEmpty(str)) return "";
        StringBuilder result = new StringBuilder();
        byte[] bs = str.getBytes(UTF8);
        // The leading byte gives the sequence length: 0xxxxxxx is 1, 110xxxxx is 2, 1110xxxx is 3,
        // 11110xxx is 4. Only the four-byte branch leaves c empty, so "a😀" (bytes 61 F0 9F 98 80)
        // gives "a".
        for(int i = 0; i < bs.length;){
            byte tt = bs[i];
            String c ="";
            // Casting a negative byte to char gives a value from 0xFF80 up, so only real ASCII
            // bytes pass this test.
            if(CharUtils.isAscii((char)tt)){
                byte[] t = new byte[1];
                t[0] = tt;
                i++;
                c = new String(t, UTF8);
            }else if((tt&(byte)0xE0) == (byte)0xC0){
                byte[] t = new byte[2];
                t[0] = tt;
                t[1] = bs[++i];
                c = new String(t, UTF8);
                i++;
            }else if((tt&(byte)0xF0) == (byte)0xE0){
                byte[] t = new byte[3];
                t[0] = tt;
                t[1] = bs[++i];
                t[2] = bs[++i];
                c = new String(t, UTF8);
                i++;
            }else if((tt&(byte)0xF8) == (byte)0xF0){
                byte[] t =new byte[4];
                t[0] = tt;
                t[1] = bs[++i];
                t[2] = bs[++i];
                t[3] = bs[++i];
                i++;
            }
            result.append(c);
        }
        return result.toString();
    }

    public static boolean isSubsequence(String a,String b){
		if (null == a || null == b) return false;
		int ib = 0;
		// Greedy scan: each char of a is matched at the next position where it occurs in b. "ace"
		// in "abcde" is true, "aec" is false, and an empty a is true.
		for( char ch : a.toCharArray()){
			while ( ib < b.length() && ch != b.charAt( ib )) {
				ib ++;
            }
			if ( ib >= b.length()){
				return false;
            }
			ib ++;
		}
		return true;
    }
}
