/*
 * Base activity for bottom-tab screens built on the comm_tab_menu_list layout. onCreate drops the
 * window title, sets the layout and calls initView, which binds the FragmentTabHost to the
 * realtabcontent container and creates a ClickTabHandler. Subclasses then call initTabs with
 * fragment classes and numeric string tags. Each tag becomes the tab's id argument and, in
 * tabChange, the resource id of the window title. Taps reach tabClick, which separates a repeat
 * tap on the current tab from a tap on another tab. Two listener lists let child screens receive
 * data and notice refresh calls.
 */
package com.calratro.iot.admin.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.calratro.iot.admin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 有标题切换的底部菜单Tab页面Activity
 */
public class MenuListTabActivity extends BaseCompatActivity implements View.OnClickListener{

    @SuppressWarnings("unused")
    protected static final String TAG = "MenuListTabActivity";

    /**
     * Initialised at construction to the activity itself, so subclasses and anonymous listeners
     * can use it as a Context.
     */
    protected Context mContext = this;
    protected FragmentTabHost mTabHost;
    protected RadioGroup mTabRg;
	
    private FrameLayout tabBar;
	private String currentTabTag;
	/**
	 * Set by initTabs. Each entry is a tab tag that must parse as an int, because tabChange also
	 * uses it as a string resource id for the title.
	 */
	private String[] mTextviewArray;	// @see strings.xml
	/**
	 * Holds the indexes, as strings, of tabs that tabChange has switched to, each recorded once.
	 */
	private List<String> tabInited = new ArrayList<String>();
	/**
	 * Stays null until initView runs, so tabClick must not be reached before that.
	 */
	private Handler handler = null;
	
	/**
	 * Created lazily on the first add, so it is null while no listener is registered.
	 */
	private List<DataUpdateListener> dataUpdateListeners;
	private List<DataUpdateListener> noticeDataUpdateListeners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comm_tab_menu_list);
        initView(true);
        
    }
    
    /**
     * 页面初始化
     * @param initData
     */
    @Override
    protected void initView (boolean initData) {
        super.initView (initData);
        
        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup has to run before any addTab, so initTabs depends on initView having run.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabBar = (FrameLayout) findViewById(R.id.realtabBar);
        handler = new ClickTabHandler(this);
    }

    protected void onBackClick() {
        finish();
    }
    
    protected void setTabBarContentView(int layoutResID){
        // 将layout填充为一个View
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // The view is inflated without a parent, so the XML root's layout params are dropped. The
        // full-width, wrap-height params below are therefore the ones applied.
        View barView = inflater.inflate(layoutResID, null);
        // 参数： 宽度 、 高度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
        tabBar.addView(barView, lp);
    }
    
    /** 
     * 初始化Tab 
     * @param fragmentClasses
     * @param tabTitle
     * @param tabExtras
     */
    protected void initTabs(Class<?>[] fragmentClasses, String[] tabTitle, Map<String, String>[] tabExtras) {
        // Adds one tab per fragment class, using tabTitle[i] as both tag and indicator. tabTitle
        // needs at least as many entries as fragmentClasses. A tag that does not parse as an int
        // throws NumberFormatException. Example: tag "12" puts key_tab_id = 12 into that
        // fragment's arguments.
        mTextviewArray = tabTitle;
        int size = fragmentClasses.length;
        for (int i = 0; i < size; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(mTextviewArray[i]);
            Bundle bundle = new Bundle();
            bundle.putInt("key_tab_id", Integer.parseInt(mTextviewArray[i]));
            // A tab's string extras sit beside key_tab_id. A null array or a null slot adds none,
            // and an extra named key_tab_id would go into the same Bundle under that key as a
            // string.
            if (tabExtras != null && tabExtras[i] != null) {
                Map<String, String> extras = tabExtras[i];
                for (String key : extras.keySet()) {
                    bundle.putString(key, extras.get(key));
                }
            }
            mTabHost.addTab(tabSpec, fragmentClasses[i], bundle);
        }
        
        mTabRg = (RadioGroup) findViewById(R.id.mainRadiogroup);
        // Radio group changes go straight to tabSingleClick and bypass tabClick, so the repeat-tap
        // timing only applies to views that use this activity as their click listener.
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tabSingleClick(checkedId);
            }
        });
		
    }
    
    /**
     * 初始化Tab 
     * @param fragmentClasses
     * @param tabTitle
     */
    protected void initTabs(Class<?>[] fragmentClasses, String[] tabTitle) {
        initTabs(fragmentClasses, tabTitle, null);
    }

	public String getCurrentTabTag() {
		return currentTabTag;
	}

	public void setCurrentTabTag(String currentTabTag) {
		this.currentTabTag = currentTabTag;
	}
    
    @Override
    public void onClick(View v) {
        tabClick(v.getId());
    }
    
    /**
     * Hook for subclasses; the base version ignores the id.
     */
    public void tabSingleClick(int viewId){}
    
    protected void tabChange(int index){
        // index selects from mTextviewArray, so initTabs must have run and the index must be in
        // range.
        currentTabTag = mTextviewArray[index];
        mTabHost.setCurrentTabByTag(currentTabTag);
        if(!tabInited.contains(String.valueOf(index))){
            tabInited.add(String.valueOf(index));
        }

        // 修改标题
        setTitle(getString(Integer.parseInt(currentTabTag)));
    }
    
    public List<String> getTabInited() {
        return tabInited;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * The view id is compared as text with the current tag. Example: current tag "5" and tabId 5
     * count as a repeat tap. The first repeat, while firstTime is 0, stores the time and posts
     * what=1 after 1000 ms. If firstTime was stored at 10000 ms and the next repeat comes at 10500
     * ms, 500 < 800, so what=2 is sent at once. A repeat after 800 ms sends nothing while
     * firstTime stays non-zero.
     */
    protected void tabClick(int tabId){
        String correentTab = mTabHost.getCurrentTabTag();
        if(String.valueOf(tabId).equals(correentTab)){
            if(getFirstTime() == 0){
                setFirstTime(System.currentTimeMillis());
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = tabId;
                //延迟1000毫秒的msg
                handler.sendMessageDelayed(msg, 1000);
            } else if (System.currentTimeMillis() - getFirstTime() < 800){
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = tabId;
                handler.sendMessage(msg);
            }
        } else {
            // 点击了其他的tab
            tabSingleClick(tabId);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	// 设置监听器
	public void addDataUpdateListener(DataUpdateListener dataUpdateListener) {
        // The list is created on first use. The same listener added twice is stored twice and then
        // notified twice.
        if(dataUpdateListeners == null) {
            dataUpdateListeners = new ArrayList<DataUpdateListener>();
        }
        dataUpdateListeners.add(dataUpdateListener);
    }
	
	/**
	 * Marker type only. A listener that implements none of the sub-interfaces is stored but never
	 * called.
	 */
	public interface DataUpdateListener {
	}
	
	public interface  RemindingDataUpdateListener extends DataUpdateListener {
        public void remindingDataUpdate();
    }
	
	public interface  WarningDataUpdateListener extends DataUpdateListener {
	    public void warningDataUpdate();
	}
	
	protected void dataUpdate() {
        // Because of the else-if, a listener implementing both the reminding and warning
        // interfaces gets only remindingDataUpdate.
        if(dataUpdateListeners != null && dataUpdateListeners.size() > 0) {
            for(DataUpdateListener l : dataUpdateListeners) {
                if(l instanceof RemindingDataUpdateListener) {
                    ((RemindingDataUpdateListener)l).remindingDataUpdate();
                } else if(l instanceof WarningDataUpdateListener) {
                    ((WarningDataUpdateListener)l).warningDataUpdate();
                }
            }
        }
    }
	
    /**
     * Kept apart from the data list, so noticeUpdate and dataUpdate each reach only their own
     * registrations.
     */
    public void addNoticeDataUpdateListener(DataUpdateListener dataUpdateListener) {
	    if(noticeDataUpdateListeners == null) {
	        noticeDataUpdateListeners = new ArrayList<DataUpdateListener>();
	    }
	    noticeDataUpdateListeners.add(dataUpdateListener);
	}
	
	public interface  NoticeDataUpdateListener extends DataUpdateListener {
	    public void noticeDataUpdate();
	}
	
	protected void noticeUpdate() {
        // Returns at once when nothing is registered. Entries that are not
        // NoticeDataUpdateListener are skipped.
        if(noticeDataUpdateListeners == null || noticeDataUpdateListeners.size() == 0) return;
        for(DataUpdateListener l : noticeDataUpdateListeners) {
            if(l instanceof NoticeDataUpdateListener) {
                ((NoticeDataUpdateListener)l).noticeDataUpdate();
            }
        }
    }

}
