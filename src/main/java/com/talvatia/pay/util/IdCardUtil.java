/*
 * Validates and decodes identity numbers given as strings. Eighteen-character numbers are checked
 * by weighting the first 17 digits with CHECK_WEIGHTS and turning the sum modulo 11 into a check
 * character with mod11CheckChar. Fifteen-digit numbers are checked by region key and birth date,
 * and convertToEighteen widens them with a four-digit year and a computed check character. Other
 * formats go through parseCheckResult, which dispatches to isValidTaiwanId or isValidHkMacauId,
 * and the birth, age and gender getters read fixed positions of the eighteen-character form,
 * converting fifteen-digit input first.
 */
package com.talvatia.pay.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IdCardUtil {
    public static final int OLD_ID_LENGTH = 15;
    public static final int ID_LENGTH = 18;
    public static final int MIN_BIRTH_YEAR = 1930;

    public static final String[] PROVINCE_CODES = {
        "11", "12", "13", "14", "15", "21", "22", "23",
        "31", "32", "33", "34", "35", "36", "37", "41",
        "42", "43", "44", "45", "46", "50", "51", "52",
        "53", "54", "61", "62", "63", "64", "65", "71",
        "81", "82", "91"
    };

    /**
     * There is one weight for each of the first 17 positions, and weightedSum returns 0 for an
     * array of any other length.
     */
    public static final int[] CHECK_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    public static final String[] CHECK_CODES = {"1", "0", "", "9", "8", "7", "6", "5", "4", "3", "2"};

    public static Map<String, String> PROVINCE_NAMES = new HashMap<>();
    public static Map<String, Integer> TAIWAN_LETTER_VALUES = new HashMap<>();
    public static Map<String, Integer> REGION_LEVELS = new HashMap<>();

    static {
        // isValidFifteenDigit and getProvinceName look codes up in this map, and
        // isValidFifteenDigit only tests whether the key is present.
        PROVINCE_NAMES.put("11", "");
        PROVINCE_NAMES.put("12", "");
        PROVINCE_NAMES.put("13", "");
        PROVINCE_NAMES.put("14", "");
        PROVINCE_NAMES.put("15", "");
        PROVINCE_NAMES.put("21", "");
        PROVINCE_NAMES.put("22", "");
        PROVINCE_NAMES.put("23", "");
        PROVINCE_NAMES.put("31", "");
        PROVINCE_NAMES.put("32", "");
        PROVINCE_NAMES.put("33", "");
        PROVINCE_NAMES.put("34", "");
        PROVINCE_NAMES.put("35", "");
        PROVINCE_NAMES.put("36", "");
        PROVINCE_NAMES.put("37", "");
        PROVINCE_NAMES.put("41", "");
        PROVINCE_NAMES.put("42", "");
        PROVINCE_NAMES.put("43", "");
        PROVINCE_NAMES.put("44", "");
        PROVINCE_NAMES.put("45", "");
        PROVINCE_NAMES.put("46", "");
        PROVINCE_NAMES.put("50", "");
        PROVINCE_NAMES.put("51", "");
        PROVINCE_NAMES.put("52", "");
        PROVINCE_NAMES.put("53", "");
        PROVINCE_NAMES.put("54", "");
        PROVINCE_NAMES.put("61", "");
        PROVINCE_NAMES.put("62", "");
        PROVINCE_NAMES.put("63", "");
        PROVINCE_NAMES.put("64", "");
        PROVINCE_NAMES.put("65", "");
        PROVINCE_NAMES.put("71", "");
        PROVINCE_NAMES.put("81", "");
        PROVINCE_NAMES.put("82", "");
        PROVINCE_NAMES.put("91", "");

        // isValidTaiwanId looks up the first character here and splits the value, 10 to 35, into
        // its tens and units digits.
        TAIWAN_LETTER_VALUES.put("", 10);
        TAIWAN_LETTER_VALUES.put("", 11);
        TAIWAN_LETTER_VALUES.put("", 12);
        TAIWAN_LETTER_VALUES.put("", 13);
        TAIWAN_LETTER_VALUES.put("", 14);
        TAIWAN_LETTER_VALUES.put("", 15);
        TAIWAN_LETTER_VALUES.put("", 16);
        TAIWAN_LETTER_VALUES.put("", 17);
        TAIWAN_LETTER_VALUES.put("", 18);
        TAIWAN_LETTER_VALUES.put("", 19);
        TAIWAN_LETTER_VALUES.put("", 20);
        TAIWAN_LETTER_VALUES.put("", 21);
        TAIWAN_LETTER_VALUES.put("", 22);
        TAIWAN_LETTER_VALUES.put("", 23);
        TAIWAN_LETTER_VALUES.put("", 24);
        TAIWAN_LETTER_VALUES.put("", 25);
        TAIWAN_LETTER_VALUES.put("", 26);
        TAIWAN_LETTER_VALUES.put("", 27);
        TAIWAN_LETTER_VALUES.put("", 28);
        TAIWAN_LETTER_VALUES.put("", 29);
        TAIWAN_LETTER_VALUES.put("", 30);
        TAIWAN_LETTER_VALUES.put("", 31);
        TAIWAN_LETTER_VALUES.put("", 32);
        TAIWAN_LETTER_VALUES.put("", 33);
        TAIWAN_LETTER_VALUES.put("", 34);
        TAIWAN_LETTER_VALUES.put("", 35);

        REGION_LEVELS.put("", 1);
        REGION_LEVELS.put("", 2);
        REGION_LEVELS.put("", 3);
        REGION_LEVELS.put("", 18);
        REGION_LEVELS.put("", 21);
        REGION_LEVELS.put("", 26);
        REGION_LEVELS.put("", 24);
        REGION_LEVELS.put("", 23);
        REGION_LEVELS.put("", 15);
        REGION_LEVELS.put("", 14);
    }

    public static String convertToEighteen(String idNumber) {
        String result = null;
        // Only an all-digit 15-character input is converted; anything else returns null.
        if (idNumber.length() == 15 && isDigitsOnly(idNumber)) {
            // As in isValidFifteenDigit, characters 6 to 11 are read as year, month and day, but
            // only the year taken from the parse is used below.
            String monthDay = idNumber.substring(6, 12);
            Date yearDate = null;
            try {
                yearDate = new SimpleDateFormat("").parse(monthDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            if (yearDate != null) {
                // If parsing fails, cal keeps the current time, so the current year is inserted.
                cal.setTime(yearDate);
            }
            String year = String.valueOf(cal.get(Calendar.YEAR));
            // The result is the region (0-5), a four-digit year, and substring(8), which keeps
            // month, day and the last three characters: 6 + 4 + 7 = 17 characters, the length
            // weightedSum requires.
            String builder = idNumber.substring(0, 6) + year + idNumber.substring(8);
            char[] chars = builder.toCharArray();
            if (chars != null) {
                int weightedSum = weightedSum(toIntArray(chars));
                String checkChar = mod11CheckChar(weightedSum);
                // A blank result from mod11CheckChar makes the method return null rather than a
                // 17-character number.
                if (checkChar.length() > 0) {
                    builder = builder + checkChar;
                } else {
                    return result;
                }
            }
            result = builder;
        }
        return result;
    }

    public static boolean isValidIdCard(String idNumber) {
        boolean isValid = true;
        String ideNum = idNumber.trim();
        // Passing either digit format is enough. parseCheckResult is consulted only when both
        // fail, and the number is rejected if it returns null or a third element other than
        // "true".
        if (!isValidEighteenDigit(ideNum) && !isValidFifteenDigit(ideNum)) {
            String[] cardval = parseCheckResult(ideNum);
            if (cardval == null || !"true".equals(cardval[2])) {
                isValid = false;
            }
        }
        return isValid;
    }

    public static boolean isValidEighteenDigit(String idNumber) {
        boolean isValid = false;
        int waitCalcLength = 17;
        // Only the check character is verified here, not the region or the birth date. Example:
        // the first 17 characters 10000000000000000 weigh 1*7 = 7, and 7 % 11 = 7 maps to 5, so
        // 100000000000000005 passes.
        if (idNumber.length() == 18) {
            String waitCalcStr = idNumber.substring(0, waitCalcLength);
            String checkCode = idNumber.substring(waitCalcLength, 18);
            if (isDigitsOnly(waitCalcStr)) {
                char[] chars = waitCalcStr.toCharArray();
                if (chars != null) {
                    int checkNum = weightedSum(toIntArray(chars));
                    String verifyCode = mod11CheckChar(checkNum);
                    if (verifyCode.length() > 0 && verifyCode.equalsIgnoreCase(checkCode)) {
                        isValid = true;
                    }
                }
            }
        }
        return isValid;
    }

    public static boolean isValidFifteenDigit(String idNumber) {
        boolean isValid;
        if (idNumber.length() != 15) {
            isValid = false;
        } else if (isDigitsOnly(idNumber)) {
            String provinceCode = idNumber.substring(0, 2);
            if (PROVINCE_NAMES.get(provinceCode) == null) {
                isValid = false;
            } else {
                String monthDay = idNumber.substring(6, 12);
                Date yearDate = null;
                try {
                    // The yy pattern resolves the two digits to a full year near the present, so
                    // 800229 gives year 1980, month 2 and day 29, a valid leap day. If parsing
                    // fails, the current year remains, and isValidDate rejects it.
                    yearDate = new SimpleDateFormat("yy").parse(monthDay.substring(0, 2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                if (yearDate != null) {
                    cal.setTime(yearDate);
                }
                int month = Integer.valueOf(monthDay.substring(2, 4)).intValue();
                int day = Integer.valueOf(monthDay.substring(4, 6)).intValue();
                isValid = isValidDate(cal.get(Calendar.YEAR), month, day);
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    public static String[] parseCheckResult(String idNumber) {
        // The array has two label slots and, at index 2, "true" or "false". A branch that never
        // sets index 2 leaves it null, which isValidIdCard counts as invalid.
        String ret[] = new String[3];
        String tempStr = idNumber.replaceAll("", "");

        // Parsing goes on when the stripped text has 8 or 9 characters or the raw text has 10
        // characters; otherwise the method returns null.
        if (tempStr.length() != 8 && tempStr.length() != 9 && idNumber.length() != 10) {
            return null;
        }

        if (idNumber.matches("")) {
            ret[0] = "";
            String regionDigit = idNumber.substring(1, 2);
            // In this branch the character at index 1 must be 1 or 2; any other value returns
            // early with index 2 set to false.
            if (regionDigit.equals("1")) {
                ret[1] = "";
            } else if (regionDigit.equals("2")) {
                ret[1] = "";
            } else {
                ret[1] = "";
                ret[2] = "false";
                return ret;
            }
            ret[2] = isValidTaiwanId(idNumber) ? "true" : "false";
        } else if (idNumber.matches("")) {
            // This branch fills only the labels, so index 2 stays null.
            ret[0] = "";
            ret[1] = "";
        } else if (idNumber.matches("")) {
            ret[0] = "";
            ret[1] = "";
            ret[2] = isValidHkMacauId(idNumber) ? "true" : "false";
        } else {
            return null;
        }
        return ret;
    }

    public static boolean isValidTaiwanId(String idNumber) {
        // Expects at least 10 characters with digits at positions 1 to 9, or Integer.valueOf
        // throws NumberFormatException. A first character missing from TAIWAN_LETTER_VALUES makes
        // unboxing iStart throw NullPointerException.
        String firstChar = idNumber.substring(0, 1);
        String codeBody = idNumber.substring(1, 9);
        String validateCode = idNumber.substring(9, 10);
        Integer iStart = TAIWAN_LETTER_VALUES.get(firstChar);
        // The tens digit of the mapped value counts once and its units digit nine times, so a
        // value of 10 contributes 1 + 0*9 = 1.
        Integer iTotal = iStart / 10 + (iStart % 10) * 9;
        char[] chars = codeBody.toCharArray();
        Integer iDigit = 8;
        for (char c : chars) {
            iTotal = iTotal + Integer.valueOf(c + "").intValue() * iDigit;
            iDigit--;
        }
        Integer modRemainder = iTotal % 10;
        // The expected digit brings the total up to a multiple of 10: a total of 1 needs 9, and a
        // total of 20 needs 0.
        Integer checkVerifyCode = (modRemainder == 0) ? 0 : (10 - modRemainder);
        return checkVerifyCode == Integer.valueOf(validateCode).intValue();
    }

    public static boolean isValidHkMacauId(String idNumber) {
        String tmpStr = idNumber.replaceAll("", "");
        Integer iTotal = 0;

        // Letters count as their character code minus 55 (A = 10)
        if (tmpStr.length() == 9) {
            // With nine characters, the two leading letters are weighted 9 and 8. The first is
            // then dropped, so the later steps see the same eight-character layout as the other
            // branch.
            iTotal = (Integer.valueOf(tmpStr.substring(0, 1).toUpperCase().toCharArray()[0]) - 55) * 9
                   + (Integer.valueOf(tmpStr.substring(1, 2).toUpperCase().toCharArray()[0]) - 55) * 8;
            tmpStr = tmpStr.substring(1, 9);
        } else {
            // The eight-character form starts from a fixed 522 plus the single letter weighted 8.
            iTotal = 522 + (Integer.valueOf(tmpStr.substring(0, 1).toUpperCase().toCharArray()[0]) - 55) * 8;
        }

        // Characters 1 to 6 are digits weighted 7 down to 2, and character 7 is the check value.
        // Example: A0000003 gives 522 + 10*8 = 602, plus 0 for the six zeros and 3 for the check,
        // making 605 = 11*55, so it passes.
        String strValidate = tmpStr.substring(1, 7);
        String lastCode = tmpStr.substring(7, 8);
        char[] chars = strValidate.toCharArray();
        Integer iDigit = 7;
        for (char c : chars) {
            iTotal = iTotal + Integer.valueOf(c + "").intValue() * iDigit;
            iDigit--;
        }
        Integer modResult;
        // One particular letter in the check position counts as 10; any other character must parse
        // as an integer.
        if (lastCode.toUpperCase().equals("")) {
            modResult = iTotal + 10;
        } else {
            modResult = iTotal + Integer.valueOf(lastCode).intValue();
        }

        return modResult % 11 == 0;
    }

    /**
     * Stops at the first non-digit and leaves zeros from there on, so 12x4 gives [1, 2, 0, 0].
     */
    public static int[] toIntArray(char[] digits) {
        int length = digits.length;
        int result[] = new int[length];
        for (int index = 0; index < length; index++) {
            try {
                result[index] = Integer.parseInt(String.valueOf(digits[index]));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                return result;
            }
        }
        return result;
    }

    public static int weightedSum(int[] digits) {
        // The inner loop adds only when i == j, so the result equals the sum of digits[i] *
        // CHECK_WEIGHTS[i].
        if (CHECK_WEIGHTS.length == digits.length) {
            int sum = 0;
            for (int i = 0; i < digits.length; i++) {
                for (int j = 0; j < CHECK_WEIGHTS.length; j++) {
                    sum = i == j ? digits[i] * CHECK_WEIGHTS[j] + sum : sum;
                }
            }
            return sum;
        }
        return 0;
    }

    public static String mod11CheckChar(int sum) {
        String result = "";
        // Each remainder from 0 to 10 maps to one check character. Weighted sums of digits are
        // never negative, so every remainder falls in a case.
        switch (sum % 11) {
            case 0:
                result = "1";
                break;
            case 1:
                result = "0";
                break;
            case 2:
                result = "";
                break;
            case 3:
                result = "9";
                break;
            case 4:
                result = "8";
                break;
            case 5:
                result = "7";
                break;
            case 6:
                result = "6";
                break;
            case 7:
                result = "5";
                break;
            case 8:
                result = "4";
                break;
            case 9:
                result = "3";
                break;
            case 10:
                result = "2";
                break;
        }
        return result;
    }

    public static int getAge(String idNumber) {
        // Only years are compared, so before this year's birthday the result is one more than the
        // full years lived. A 15-digit input that convertToEighteen rejects gives null, and
        // substring then throws NullPointerException.
        String ideNum = idNumber.length() == 15 ? convertToEighteen(idNumber) : idNumber;
        String year = ideNum.substring(6, 10);
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        return currentYear - Integer.valueOf(year).intValue();
    }

    public static String getBirthday(String idNumber) {
        Integer length = idNumber.length();
        // Inputs under 15 characters give null. The eight characters returned come from positions
        // 6 to 13 of the eighteen-character form: year, month and day.
        if (length.intValue() < 15) {
            return null;
        }
        String ideNum = length.intValue() == 15 ? convertToEighteen(idNumber) : idNumber;
        return ideNum.substring(6, 14);
    }

    public static Short getBirthYear(String idNumber) {
        Integer length = idNumber.length();
        if (length.intValue() < 15) {
            return null;
        }
        String ideNum = length.intValue() == 15 ? convertToEighteen(idNumber) : idNumber;
        String year = ideNum.substring(6, 10);
        return Short.valueOf(year);
    }

    public static Short getBirthMonth(String idNumber) {
        Integer length = idNumber.length();
        if (length.intValue() < 15) {
            return null;
        }
        String ideNum = length.intValue() == 15 ? convertToEighteen(idNumber) : idNumber;
        String month = ideNum.substring(10, 12);
        return Short.valueOf(month);
    }

    public static Short getBirthDay(String idNumber) {
        Integer length = idNumber.length();
        if (length.intValue() < 15) {
            return null;
        }
        String ideNum = length.intValue() == 15 ? convertToEighteen(idNumber) : idNumber;
        String day = ideNum.substring(12, 14);
        return Short.valueOf(day);
    }

    public static String getGender(String idNumber) {
        String ideNum = idNumber.length() == 15 ? convertToEighteen(idNumber) : idNumber;
        // The parity of the character at index 16 chooses between the two labels, and an odd digit
        // gives the first.
        String sexNum = ideNum.substring(16, 17);
        return Integer.parseInt(sexNum) % 2 != 0 ? "" : "";
    }

    public static String getProvinceName(String idNumber) {
        String ideNum = "";
        int length = idNumber.length();
        // Other lengths keep the empty key, which the static block never adds, so they get null.
        if (length == 15 || length == 18) {
            ideNum = idNumber.substring(0, 2);
        }
        return PROVINCE_NAMES.get(ideNum);
    }

    public static boolean isDigitsOnly(String str) {
        // Null and empty strings give false; otherwise every character must be 0-9.
        return str != null && !"".equals(str) ? str.matches("^[0-9]*$") : false;
    }

    public static boolean isValidDate(int year, int month, int day) {
        boolean isValidDate = true;
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // Accepted years run from MIN_BIRTH_YEAR up to, but not including, the current year.
        if (year < MIN_BIRTH_YEAR || year >= currentYear) {
            isValidDate = false;
        }

        if (month < 1 || month > 12) {
            isValidDate = false;
        } else {
            int monthDays = 0;
            switch (month) {
                case 2:
                    boolean isLeapYear = ((year % 4) == 0 && ((year % 100) != 0 || (year % 400) == 0));
                    // Years outside that range were already rejected above, so this extra bound
                    // does not change the outcome.
                    if (isLeapYear && year > MIN_BIRTH_YEAR && year < currentYear) {
                        isLeapYear = true;
                    } else {
                        isLeapYear = false;
                    }
                    monthDays = isLeapYear ? 29 : 28;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    monthDays = 30;
                    break;
                default:
                    monthDays = 31;
                    break;
            }
            if (day < 1 || day > monthDays) {
                isValidDate = false;
            }
        }
        return isValidDate;
    }
}
