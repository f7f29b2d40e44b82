/*
 * Converts chat emoticons between three forms: a text marker built from RLConfig.left and right
 * around an img tag naming xl_N, a bracketed Chinese label, and an inline image. The four tables
 * hold entries xl_1 to xl_84 in order, 21 per table, each row giving a number, the marker and the
 * label. getNotifyString uses the marker number to pick a label, getMsgString turns markers into
 * images through Html, and insertIcon appends an image span to an EditText. Images are sized to
 * 1.2 times the target view's text size.
 */
package com.yn.jxsh.citton.jy.wxapi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {

	/**
	 * Scale from text size to emoticon edge; at a 40px text size an icon is drawn 48 by 48.
	 */
	private static float ExSize = 1.2f ;
	/**
	 * Column 2 holds the label used by getNotifyString; an entry's code is its position counted
	 * across ids_1 through ids_4, starting at 1.
	 */
	public static String [][] ids_1 = {
	
		{"2130838091","---a-img  src='xl_1'  /---b-", "[微笑]"},
		{"2130838102","---a-img  src='xl_2'  /---b-", "[难过]"},
		{"2130838113","---a-img  src='xl_3'  /---b-", "[闭嘴]"},
		{"2130838124","---a-img  src='xl_4'  /---b-", "[凋谢]"},
		{"2130838135","---a-img  src='xl_5'  /---b-", "[白眼]"},
		{"2130838146","---a-img  src='xl_6'  /---b-", "[无语]"},
		{"2130838157","---a-img  src='xl_7'  /---b-", "[ok]"},
		{"2130838168","---a-img  src='xl_8'  /---b-", "[开心]"},
		{"2130838175","---a-img  src='xl_9'  /---b-", "[晚安]"},
		
		{"2130838092","---a-img  src='xl_10'  /---b-", "[吓死]"},
		{"2130838093","---a-img  src='xl_11'  /---b-", "[礼物]"},
		{"2130838094","---a-img  src='xl_12'  /---b-", "[嘘！]"},
		{"2130838095","---a-img  src='xl_13'  /---b-", "[狂怒]"},
		{"2130838096","---a-img  src='xl_14'  /---b-", "[糗大了]"},
		{"2130838097","---a-img  src='xl_15'  /---b-", "[头晕目眩]"},
		{"2130838098","---a-img  src='xl_16'  /---b-", "[呲牙]"},
		{"2130838099","---a-img  src='xl_17'  /---b-", "[桃心]"},
		{"2130838100","---a-img  src='xl_18'  /---b-", "[吓死]"},
		{"2130838101","---a-img  src='xl_19'  /---b-", "[偷笑]"},
		{"2130838103","---a-img  src='xl_20'  /---b-", "[鲜花]"},
		{"2130838104","---a-img  src='xl_21'  /---b-", "[再见]"},
	};
	public static String [][] ids_2 = {
		{"2130838105","---a-img  src='xl_22'  /---b-", "[敲打]"},
		{"2130838106","---a-img  src='xl_23'  /---b-", "[擦汗]"},
		{"2130838107","---a-img  src='xl_24'  /---b-", "[流泪]"},
		{"2130838108","---a-img  src='xl_25'  /---b-", "[哭泣]"},
		{"2130838109","---a-img  src='xl_26'  /---b-", "[饥饿]"},
		{"2130838110","---a-img  src='xl_27'  /---b-", "[酷]"},
		{"2130838111","---a-img  src='xl_28'  /---b-", "[折磨]"},
		{"2130838112","---a-img  src='xl_29'  /---b-", "[委屈]"},
		
		{"2130838114","---a-img  src='xl_30'  /---b-", "[哈欠]"},
		{"2130838115","---a-img  src='xl_31'  /---b-", "[菜刀]"},
		{"2130838116","---a-img  src='xl_32'  /---b-", "[可爱]"},
		{"2130838117","---a-img  src='xl_33'  /---b-", "[色]"},
		{"2130838118","---a-img  src='xl_34'  /---b-", "[害羞]"},
		{"2130838119","---a-img  src='xl_35'  /---b-", "[水果刀]"},
		{"2130838120","---a-img  src='xl_36'  /---b-", "[愤怒]"},
		{"2130838121","---a-img  src='xl_37'  /---b-", "[可怜]"},
		{"2130838122","---a-img  src='xl_38'  /---b-", "[哼哼]"},
		{"2130838123","---a-img  src='xl_39'  /---b-", "[愤怒]"},
		{"2130838125","---a-img  src='xl_40'  /---b-", "[惊恐]"},
		{"2130838126","---a-img  src='xl_41'  /---b-", "[调皮]"},
		{"2130838127","---a-img  src='xl_42'  /---b-", "[亲吻]"},
	};
	public static String [][] ids_3 = {
		{ "2130838128","---a-img  src='xl_43'  /---b-", "[猪头]"},
		{"2130838129","---a-img  src='xl_44'  /---b-", "[我恨你]"},
		{ "2130838130","---a-img  src='xl_45'  /---b-", "[傲慢]"},
		{ "2130838131","---a-img  src='xl_46'  /---b-", "[神马]"},
		{"2130838132","---a-img  src='xl_47'  /---b-", "[搞不懂]"},
		{"2130838133","---a-img  src='xl_48'  /---b-", "[困了]"},
		{"2130838134","---a-img  src='xl_49'  /---b-", "[亲亲]"},
		{"2130838136","---a-img  src='xl_50'  /---b-", "[咒骂]"},
		{"2130838137","---a-img  src='xl_51'  /---b-", "[篮球]"},
		{"2130838138","---a-img  src='xl_52'  /---b-", "[乒乓球]"},
		{"2130838139","---a-img  src='xl_53'  /---b-", "[足球]"},
		{"2130838140","---a-img  src='xl_54'  /---b-", "[吃饭了]"},
		{"2130838141","---a-img  src='xl_55'  /---b-", "[吓]"},
		{"2130838142","---a-img  src='xl_56'  /---b-", "[不理你了]"},
		{"2130838143","---a-img  src='xl_57'  /---b-", "[奋斗]"},
		{"2130838144","---a-img  src='xl_58'  /---b-", "[坏笑]"},
		{"2130838145","---a-img  src='xl_59'  /---b-", "[鄙视]"},
		{"2130838147","---a-img  src='xl_60'  /---b-", "[鼓掌]"},
		{"2130838148","---a-img  src='xl_61'  /---b-", "[大兵]"},
		{"2130838149","---a-img  src='xl_62'  /---b-", "[可怜]"},
		{"2130838150","---a-img  src='xl_63'  /---b-", "[强啊]"},
		
	};
	public static String [][] ids_4 = {
		{"2130838151","---a-img  src='xl_64'  /---b-", "[弱]"},
		{"2130838152","---a-img  src='xl_65'  /---b-", "[握手]"},
		{"2130838153","---a-img  src='xl_66'  /---b-", "[胜利]"},
		{"2130838154","---a-img  src='xl_67'  /---b-", "[你好]"},
		{"2130838155","---a-img  src='xl_68'  /---b-", "[生日快乐]"},
		{"2130838156","---a-img  src='xl_69'  /---b-", "[啤酒]"},
		{"2130838158","---a-img  src='xl_70'  /---b-", "[西瓜]"},
		{"2130838159","---a-img  src='xl_71'  /---b-", "[挑衅]"},
		{"2130838160","---a-img  src='xl_72'  /---b-", "[爱你]"},
		{"2130838161","---a-img  src='xl_73'  /---b-", "[咖啡]"},
		{"2130838162","---a-img  src='xl_74'  /---b-", "[大鬼头]"},
		{"2130838163","---a-img  src='xl_75'  /---b-", "[差劲]"},
		{"2130838164","---a-img  src='xl_76'  /---b-", "[就是干]"},
		{"2130838165","---a-img  src='xl_77'  /---b-", "[心碎]"},
		{"2130838166","---a-img  src='xl_78'  /---b-", "[招财进宝]"},
		{"2130838167","---a-img  src='xl_79'  /---b-", "[人民币]"},
		{"2130838169","---a-img  src='xl_80'  /---b-", "[发财]"},
		{"2130838170","---a-img  src='xl_81'  /---b-", "[傻眼了]"},
		{"2130838171","---a-img  src='xl_82'  /---b-", "[吃屎吧]"},
		{"2130838172","---a-img  src='xl_83'  /---b-", "[酷]"},
		{"2130838173","---a-img  src='xl_84'  /---b-", "[抠鼻]"},
	};
	
	/**
	 * 插入图片表情
	 * @param id
	 * @param mspan
	 * @param c
	 * @param et
	 */
	public static void insertIcon(int id ,String mspan, Context c ,  EditText et){
		// One ImageSpan covers the whole of mspan, so mspan is the text the EditText holds
		// underneath the picture.
		SpannableString ss = new SpannableString(mspan);
		// Size the drawable relative to the text size
		Drawable d = c.getResources().getDrawable(id);
		// Bounds must be set or the drawable has zero size; width and height both come from the
		// EditText's text size times ExSize.
		d.setBounds(0, 0,
				(int) (et.getTextSize()*ExSize),
				(int) (et.getTextSize()*ExSize));
		//Create ImageSpan object and align it to the bottom
		  ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		  //Set the choosed image to span object
		  ss.setSpan(span, 0, mspan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		  // Appending places the icon at the end of the text, not at the cursor.
		  et.append(ss);
	}
	
	
	
	/**
	 * 根据接收到的字符串,在表情资源数组中找到对应的字符，显示时按照对应的表情ID即可
	 * @param msg
	 * @return
	 */
	public static String getNotifyString(String msg){
		Log.v("ly","getNotifyString");
		// Replacements go into a separate string while the matcher keeps scanning the original
		// msg, so its positions stay valid.
		String result = msg;
		String regex = "---a-img  src='xl_([\\d]*)'  /---b-"; // 用于网络消息处理的正则表达式
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(msg);
		while(matcher.find()){
			// 表情code
			int classNumber = Integer.parseInt(matcher.group(1));
			String replacement = null;
			// A code of 0 abandons every replacement and returns the input unchanged, including
			// any already made earlier in the loop.
			if (classNumber <= 0)
				return msg;
			// Walks the four tables by cumulative length: code 23 is past ids_1's 21 entries but
			// within 42, so it takes ids_2[23-1-21] = ids_2[1], the label [擦汗]. Codes above 84
			// leave replacement null and the marker untouched.
			if (classNumber <= ids_1.length)
				replacement = ids_1[classNumber -1][2];
			else if (classNumber <= ids_1.length + ids_2.length)
			    replacement = ids_2[classNumber-1 - ids_1.length][2];
			else if (classNumber <= ids_1.length + ids_2.length+ids_3.length)
			    replacement = ids_3[classNumber-1 - ids_1.length -ids_2.length][2];
			else if (classNumber <= ids_1.length + ids_2.length+ids_3.length+ids_4.length)
			    replacement = ids_4[classNumber-1 - ids_1.length -ids_2.length-ids_3.length][2];
			// The marker is rebuilt from the parsed number, and String.replace swaps every
			// occurrence at once, so a repeated code is fully handled on its first match.
			String oldString = "---a-img  src='xl_" + classNumber + "'  /---b-";// 字符串表
			if (replacement != null)
				result = result.replace(oldString, replacement);
			Log.v("ly","find hou result=" + result);
		}
		return result;
	}
	
	
	
	/**
	 * Returns null for a null msg, the Html-parsed text otherwise, or the empty string if parsing
	 * throws.
	 */
	public static CharSequence getMsgString(String msg , final Context c , final TextView tv){
		  CharSequence msgcs = null;
	      if(msg==null){
	    	  Log.v("ly", "==============================");
	      }else{
	          String s = msg;
	          // Turning the left and right markers into < and > makes a stored marker a real img
	          // tag, e.g. ---a-img  src='xl_5'  /---b- becomes <img  src='xl_5'  />, whose src
	          // Html hands to the ImageGetter below.
	          s = s.replaceAll(RLConfig.left, "<").replaceAll(RLConfig.right, ">");
	          msgcs="";
		        //Html转码
	          try {
	          msgcs = Html.fromHtml(s, new Html.ImageGetter() {  
		            @Override  
		            public Drawable getDrawable(String id) {  
		                // The src value, such as xl_5, is looked up as a drawable field name.
		                int rid = getResourceId(id);  //按图片名称取得本地资源ID
		                Drawable drawable=c.getResources().getDrawable(rid);
		                drawable.setBounds(0, 0,  
		                		(int) (tv.getTextSize()*ExSize),
		                		(int) (tv.getTextSize()*ExSize));
		                return drawable;  
		            }  
		        }, null);  
	          }catch (Exception e) {
			  }
		  }
		  return msgcs;  
	}
	
	/**
	 * Reads the static int field of R.drawable with the given name by reflection; any failure,
	 * such as an unknown name, yields 0.
	 */
	public static int  getResourceId(String name){
		int i = 0;
		try
	    {
			i = Integer.parseInt(R.drawable.class.getField(name).get(null).toString());
	    }catch (Exception e) {
		}
		return i;
	}
}
