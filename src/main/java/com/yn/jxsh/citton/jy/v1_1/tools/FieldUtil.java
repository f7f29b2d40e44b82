/*
 * Converts between text and field values by reflection: setValueToField parses a string into the
 * field's declared type and assigns it, and getValueFromField reads the field back as a string.
 * Both make the field accessible first, so private fields work too.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

//字段操作工具类
public class FieldUtil {

	//设为属性值
	public static void setValueToField(Field field, Object object, String value) throws IllegalArgumentException, IllegalAccessException, Exception {
	    // Types not listed, such as Character or byte, match no branch and leave the field
	    // unchanged without error. Bad numbers throw NumberFormatException, a bad date throws
	    // ParseException, and an empty value for a char field throws on charAt(0).
	    field.setAccessible(true);
	    Class<?> fieldType = field.getType();

	    if (String.class == fieldType) {
	    	field.set(object, value);
	    }else if ((int.class == fieldType) || (Integer.class == fieldType)) {
	    	field.set(object, Integer.parseInt(value));
	    }else if ((long.class == fieldType) || (Long.class == fieldType)) {
	    	field.set(object, Long.parseLong(value));
	    }else if ((float.class == fieldType) || (Float.class == fieldType)) {
	    	field.set(object, Float.parseFloat(value));
	    }else if ((short.class == fieldType) || (Short.class == fieldType)) {
	    	field.set(object, Short.parseShort(value));
	    }else if ((double.class == fieldType) || (Double.class == fieldType)) {
	    	field.set(object, Double.parseDouble(value));
	    }else if (char.class == fieldType) {
	    	field.set(object, value.charAt(0));
	    }else if (Date.class == fieldType) {
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	field.set(object, sdf.parse(value));
	    }else if ((boolean.class == fieldType) || (Boolean.class == fieldType)) {
	    	// Only "true" in any letter case gives true; any other text, including a null value,
	    	// gives false.
	    	field.set(object, Boolean.parseBoolean(String.valueOf(value)));
	    }
  }

	//获取字段属性值
  public static String getValueFromField(Field field, Object object) throws IllegalArgumentException, IllegalAccessException {
    // Read as an object, so wrapper fields such as Integer work too. Types not listed give null.
    field.setAccessible(true);
    // Of the primitives only int and boolean are matched, so a primitive long, short, float,
    // double or char field returns null. A Date comes back as Date.toString(), which is not the
    // pattern setValueToField parses.
    Class<?> fieldType = field.getType();

    if ((int.class == fieldType) || (Integer.class == fieldType)) {
    	return String.valueOf(field.get(object));
    }else if (String.class == fieldType) {
    	return String.valueOf(field.get(object));
    }else if (Short.class == fieldType) {
    	return String.valueOf(field.get(object));
    }else if (Long.class == fieldType) {
    	return String.valueOf(field.get(object));
    }else if (Float.class == fieldType) {
    	return String.valueOf(field.get(object));
    }else if (Double.class == fieldType) {
    	return String.valueOf(field.get(object));
    }else if (Character.class == fieldType) {
    	return String.valueOf(field.get(object));
    }else if (Date.class == fieldType) {
    	return String.valueOf(field.get(object));
    }else if ((boolean.class == fieldType) || (Boolean.class == fieldType)) {
    	return String.valueOf(field.get(object));
    }
    return null;
    
}

}
