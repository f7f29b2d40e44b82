/*
 * Shows groups of MFile entries in an ExpandableListView, lets the user tick children, and passes
 * the ticked entries to an OnMenuSelectCallBack when the yes button is pressed. Groups are added
 * with addMenu, which records each group's type in memory against its index. Children are then
 * added by that type through addChild or addChilds. Each selection is held in temp as a key of
 * group index, split and child index, for example "1---2". The click listener edits temp according
 * to isSingle or the group's mode, and getChildView redraws every row's icon from temp.
 */
package com.yn.jxsh.citton.jy.v1_1.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.AndroidFileUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.MFile;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.MenuGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 菜单列表--二级列表
 * 单选，多选，多个单选，多个多选
 *
 */
public class MenuListView extends LinearLayout{
	//父组件分隔符
	public static String split="---";

	/**
	 * When true, one child can be selected across the whole menu; when false, each group's mode
	 * decides how clicks change the selection.
	 */
	private boolean isSingle=false;
	private ArrayList<MenuGroup> entity=null;
	/**
	 * Maps a group's type string to its index in entity; addChild and addChilds look the type up
	 * here, so it must be added with addMenu first.
	 */
	private HashMap<String,Integer> memory=null;
	//记录已选择的元素
	private ArrayList<String> temp=null;
	private Context context=null;
	private ExpandableListView eList=null;
	//选择回调 
	private OnMenuSelectCallBack callback=null;
	private LayoutInflater inflate=null;

	public MenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@SuppressLint("NewApi") public MenuListView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Only this constructor fills temp, entity and memory and inflates the layout. initVar has to
	 * run before initView because the adapter set there reads those collections.
	 */
	public MenuListView(Context context,OnMenuSelectCallBack callback) {
		super(context);
		this.context=getContext();
		this.callback=callback;
		initVar();
		initView();
	}
	/**
	 * 是否单选
	 * @param isSingle
	 */
	public void setSingle(boolean isSingle){
		this.isSingle=isSingle;
	}
	private void initView(){
		View v = LayoutInflater.from(context).inflate(R.layout.a_myview_menulist, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.addView(v, params);

		eList=(ExpandableListView) this.findViewById(R.id.expandable);
		//去除指示器图标
		eList.setGroupIndicator(null);
		eList.setAdapter(adapter);
		eList.setOnChildClickListener(onChildClick);
		this.findViewById(R.id.yes).setOnClickListener(onclick);
	}
	View.OnClickListener onclick=new OnClickListener() {
		@Override
		public void onClick(View v) {
			ArrayList<MFile> result=new ArrayList<MFile>();
			// Keys are turned back into objects in the order they were selected: "1---2" splits
			// into ["1","2"] and gives entity.get(1).getChilds().get(2).
			for(int i=0;i<temp.size();i++)
			{
				String s=temp.get(i);
				String[] strs=s.split(split);
				MFile c=entity.get(Integer.parseInt(strs[0])).getChilds().get(Integer.parseInt(strs[1]));
				result.add(c);
			}
			callback.onOnMenuSelect(result);
		}
	};

	private void initVar(){
		this.inflate=LayoutInflater.from(context);
		temp=new ArrayList<String>();
		entity=new ArrayList<MenuGroup>();
		memory=new HashMap<String, Integer>();
	}
	/**
	 * An index at or past the number of groups is ignored rather than passed to the list.
	 */
	public void expandGroup(int group){
		if(group<entity.size()){
			this.eList.expandGroup(group);
		}
	}
	/**
	 * 添加菜单组
	 * @param title
	 */
	public void addMenu(String title,String type,int mode){
		MenuGroup et=new MenuGroup();
		et.setTitle(title);
		et.setType(type);
		et.setMode(mode);
		et.setChilds(new ArrayList<MFile>());
		// mPosition counts the groups added so far, so it equals the new group's index in entity
		// while groups are only added here.
		et.setGroupPosition(this.mPosition);
		entity.add(et);
		// Adding the same type again overwrites its entry, so later addChild calls for that type
		// go to the newer group.
		this.memory.put(type, this.mPosition++);
		((BaseExpandableListAdapter)adapter).notifyDataSetChanged();
	}

	private int mPosition=0;
	/**
	 * 添加菜单子项
	 * @param child
	 * @param type
	 */
	public void addChild(MFile child,String type){
		// An unregistered type makes get return null, and unboxing that into int throws
		// NullPointerException.
		int position=this.memory.get(type);
		this.entity.get(position).getChilds().add(child);
		((BaseExpandableListAdapter)adapter).notifyDataSetChanged();
	}
	public void addChilds(ArrayList<MFile> childs,String type){
		int position=this.memory.get(type);
		this.entity.get(position).getChilds().addAll(childs);
		((BaseExpandableListAdapter)adapter).notifyDataSetChanged();
	}

	private boolean isSelect(String key){
		for(int i=0;i<this.temp.size();i++){
			if(key.equals(this.temp.get(i))){
				return true;
			}
		}
		return false;
	}
	//单选多选回调
	ExpandableListView.OnChildClickListener onChildClick=new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
			// Same key format as the tag getChildView puts on each row, which is what lets
			// findViewWithTag locate a row by its key.
			final String key=groupPosition+split+childPosition;

			final View icon=v.findViewById(R.id.icon);
			//单选--将之前所有的全部清空
			if(isSingle){
				// Clicking the child that is already selected leaves it selected; any other child
				// replaces the whole selection, across all groups.
				if(!isSelect(key)){
					//清空
					temp.clear();
					temp.add(key);
					icon.setVisibility(View.VISIBLE);
					//清除同组其他选中项
					deleteBtMe(groupPosition, childPosition);
				}
				((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
			}else{
				//mode==1单选--1的背景图片需要更新
				//mode==2多选--所有需要更新,点击时刷新
				//mode==3多个单选--点击图片更新,同组内不同child需要把图片统一刷新
				switch (entity.get(groupPosition).getMode()) {
				// Mode 1 keeps at most one child per group: the new key is added and deleteBtMe
				// drops the group's other keys, while a second click on the selected child keeps
				// it.
				case 1:
					if(!isSelect(key)){
						temp.add(key);
						icon.setVisibility(View.VISIBLE);
						deleteBtMe(groupPosition,childPosition);
					}
					break;
				// Mode 2 toggles the clicked child on its own, leaving other children untouched.
				case 2:
					if(isSelect(key)){
						temp.remove(key);
						icon.setVisibility(View.GONE);
					}else{
						temp.add(key);
						icon.setVisibility(View.VISIBLE);
					}
					break;
				// Mode 3 toggles the child, then keeps child 0 apart from the rest. With 2---1 and
				// 2---3 selected, clicking 2---0 adds it and viewDelete(2) removes the other two;
				// clicking 2---1 afterwards removes 2---0.
				case 3:
					if(isSelect(key)){
						//删除--
						temp.remove(key);
						icon.setVisibility(View.GONE);
					}else{
						//添加--精确到子项
						temp.add(key);
						icon.setVisibility(View.VISIBLE);
					}
					//只有点击第一项时才删除之前的所有选中效果
					if(childPosition==0){
						viewDelete(groupPosition);
					}else{
						//刷新第一项
						viewDelete(groupPosition+""+split+""+0);
					}
					break;
				default:
					break;
				}
				((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
			}
			return false;
		}
	};
	//同组删除--除自己之外
	private void deleteBtMe(int groupPosition,int childPosition){
		// Walks backwards so that removing index i does not shift the entries still to be checked.
		for(int i=this.temp.size()-1;i>=0;i--){
			String key=temp.get(i);
			String[] s=key.split(split);
			//若在同组，但不是自己
			if(Integer.parseInt(s[0])==groupPosition&&Integer.parseInt(s[1])!=childPosition){
				//删除--并更新UI
				this.temp.remove(i);
				// Only a row currently attached under this view is found by its tag; other rows
				// take their state from temp when they are next drawn.
				View conv=findViewWithTag(key);
				if(conv!=null){
					conv.findViewById(R.id.icon).setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Removes the given key from temp and hides the icon of the row tagged with it, if that row is
	 * on screen.
	 */
	private void viewDelete(String key){
		for(int i=0;i<this.temp.size();i++){
			if(key.equals(this.temp.get(i))){
				this.temp.remove(i);
				View conv=findViewWithTag(key);
				if(conv==null)return;
				conv.findViewById(R.id.icon).setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Removes every key of the group except child 0; it is used when child 0 is clicked in mode 3.
	 */
	private void viewDelete(int groupPosition){
		for(int i=this.temp.size()-1;i>=0;i--){
			String key=temp.get(i);
			String[] s=key.split(split);
			//若在同组，但不是首个
			if(Integer.parseInt(s[0])==groupPosition&&Integer.parseInt(s[1])!=0){
				//删除--并更新UI
				this.temp.remove(i);
				View conv=findViewWithTag(key);
				if(conv!=null){
					conv.findViewById(R.id.icon).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Same test as isSelect; getChildView uses it to choose the selected or unselected background.
	 */
	public boolean isTempContain(String key){
		for(int j=0;j<this.temp.size();j++){
			if(key.equals(this.temp.get(j))){
				return true;
			}
		}
		return false;
	}
	ExpandableListAdapter adapter=new BaseExpandableListAdapter() {
		@Override
		public boolean hasStableIds() {
			return true;
		}
		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final MFile child=entity.get(groupPosition).getChilds().get(childPosition);
			ViewHolder vh;
			if(convertView==null){
				convertView=inflate.inflate(R.layout.item_mfile_c, null);
				vh=new ViewHolder();
				vh.title=(TextView) convertView.findViewById(R.id.title);
				vh.size=(TextView) convertView.findViewById(R.id.size);
				vh.icon=convertView.findViewById(R.id.icon);
				vh.img=(ImageView) convertView.findViewById(R.id.img);
				// The holder is stored under a resource id, which leaves the plain tag free for
				// the selection key set below.
				convertView.setTag(R.id.Adapter_Tag_ViewHolder, vh);
			}else{
				vh=(ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
			}
			final String key=groupPosition+split+childPosition;
			vh.title.setText(child.getName());
			vh.size.setText(AndroidFileUtil.getFileSizeString(child.getSize()));
			this.setBackgroud(vh.img, child.getType());
			// The icon is always visible; only its background tells selected from unselected, and
			// that comes from temp on every bind.
			vh.icon.setVisibility(View.VISIBLE);
			if(isTempContain(key)){
				vh.icon.setBackgroundResource(R.drawable.images_xz_icon);
			}else{
				vh.icon.setBackgroundResource(R.drawable.wd_circle_icon);
			}
			// Re-tagging on every bind keeps a recycled row findable under the key of the position
			// it now shows.
			convertView.setTag(key);
			return convertView;
		}
		private void setBackgroud(ImageView img,String type){
			// Types match ignoring case. Any other type gets the unknown-file image.
			if("pdf".equalsIgnoreCase(type)){
				img.setImageResource(R.drawable.icon_pdf);
			}else if("ppt".equalsIgnoreCase(type)){
				img.setImageResource(R.drawable.icon_ppt);
			}else if("xls".equalsIgnoreCase(type)){
				img.setImageResource(R.drawable.icon_xls);
			}else if("txt".equalsIgnoreCase(type)){
				img.setImageResource(R.drawable.icon_text);
			}else if("doc".equalsIgnoreCase(type)){
				img.setImageResource(R.drawable.icon_doc);
			}else{
				img.setImageResource(R.drawable.icon_unknown);
			}
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public int getGroupCount() {
			return entity.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return entity.get(groupPosition).getChilds().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return entity.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return entity.get(groupPosition).getChilds().get(childPosition);
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=inflate.inflate(R.layout.item_exp_p, null);
			}
			// On the first draw of group 0, the group is expanded and drawn with the up arrow.
			// isFirst keeps this from happening again after the user collapses it.
			if(isFirst&&groupPosition==0){
				this.isFirst=false;
				isExpanded=true;
				eList.expandGroup(groupPosition);
			}
			if(isExpanded){
				convertView.findViewById(R.id.icon).setBackgroundResource(R.drawable.fb_sx_up);
			}else{
				convertView.findViewById(R.id.icon).setBackgroundResource(R.drawable.fb_sx_down);
			}

			final String s=entity.get(groupPosition).getTitle();
			((TextView)convertView.findViewById(R.id.title)).setText(s);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		private boolean isFirst=true;

		class ViewHolder{
			public TextView title=null;
			public TextView size=null;
			public View icon=null;
			public ImageView img=null;
		}

	};

	public static interface OnMenuSelectCallBack{
		/**
		 * 选择回调
		 * @param child
		 */
		public void onOnMenuSelect(ArrayList<MFile> child);
		
		public void onAddComplete(int totol);
	}
}
