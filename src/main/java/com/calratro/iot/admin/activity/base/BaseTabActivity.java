/*
 * Base for tabbed screens built on a FragmentTabHost, with a shared date-query bar (previous and
 * next arrows, a calendar date view and a year-month wheel) and a radio-group tab bar. onCreate
 * sets the common layout, and initView wires up the tab host, the date controls and the click
 * handler. Subclasses then call initTabs with fragment classes and tag strings that are parsed as
 * integers. tabClick separates single from double taps using a first-tap time kept in the base
 * class and messages handled by ClickTabHandler. Subclasses can also register listeners, which
 * dataUpdate and noticeUpdate notify according to their sub-interface.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.android.third.util.ViewUtil;
import com.android.third.widget.wheelview.WheelMain;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.util.DateUtil;
import com.calratro.iot.admin.widget.calendar.DatePopView;
import com.calratro.iot.admin.widget.calendar.DateView;
import com.calratro.iot.admin.widget.wheel.WheelDateView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseTabActivity extends BaseCompatActivity implements View.OnClickListener{
	
	protected static final String TAG = "BaseTabActivity";
	protected Context mContext = this;
	protected FragmentTabHost mTabHost;
    protected RadioGroup mTabRg;

	/**
	 * Tag strings given to initTabs, each of which must parse as an integer. The value becomes the
	 * fragment's "key_tab_id" argument, and tabChange uses it as a string resource id for the
	 * title.
	 */
	private String[] mTextviewArray;
	/**
	 * Indices, stored as strings, of tabs already shown through tabChange; each is added once and
	 * never removed in this class.
	 */
	private List<String> tabInited = new ArrayList<>();

	private FrameLayout tabBar;
	
	/**
	 * Null until tabChange or the setter assigns it.
	 */
	private String currentTabTag;

    private View viewQueryDate;
    private ImageView ivPreDate;
    private ImageView ivNextDate;
    private DateView dvQueryDate;
    public DateView getDvQueryDate() {
        return dvQueryDate;
    }
    private DatePopView datePopView;

    protected DatePopView getDatePopView() {
        return datePopView;
    }

    protected void setDateQueryViewVisibility(int value) {
	    // The null checks make this safe to call before initView assigns the views; a single
	    // value, such as View.GONE, is applied to all four.
	    if(viewQueryDate!=null){
            viewQueryDate.setVisibility(value);
        }
        if(ivPreDate!=null){
            ivPreDate.setVisibility(value);
        }
        if(ivNextDate!=null){
            ivNextDate.setVisibility(value);
        }
        if(rgSwitchBar!=null){
            rgSwitchBar.setVisibility(value);
        }
    }

    private WheelDateView wheelDateView;
    private RadioGroup rgSwitchBar;
    private WheelMain wheelMain;

    public RadioGroup getRgSwitchBar() {
        return rgSwitchBar;
    }

    public ImageView getIvPreDate() {
        return ivPreDate;
    }
    public ImageView getIvNextDate() {
        return ivNextDate;
    }

    public WheelDateView getWheelDateView() {
        return wheelDateView;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.comm_tab_base);
		initView(true);
	}

	/**
	 * 初始化控件和实例变量
	 */
    @Override
	protected void initView(boolean set) {
        super.initView(set);
        rgSwitchBar=(RadioGroup)findViewById(R.id.rgSwitchBar);
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must run before initTabs calls addTab; realtabcontent is the container that holds
		// the tab fragments.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabBar = (FrameLayout)findViewById(R.id.realtabBar);
        // The handler is created here, so tabClick must not run before initView.
        handler = new ClickTabHandler(this);

        viewQueryDate = findViewById(R.id.viewQueryDate);
        ivPreDate = (ImageView) findViewById(R.id.ivPreDate);
        ivPreDate.setOnClickListener(this);
        ivNextDate = (ImageView) findViewById(R.id.ivNextDate);
        ivNextDate.setOnClickListener(this);
        dvQueryDate = (DateView) findViewById(R.id.dvQueryDate);
        datePopView = new DatePopView(this);
        dvQueryDate.setValue(datePopView);

        wheelDateView = (WheelDateView) findViewById(R.id.wdvQueryMonth);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View timeDate = inflater.inflate(R.layout.wheel_yearmonth_picker, null);
        wheelMain = new WheelMain(timeDate);
        wheelMain.setTextSize(ViewUtil.dip2px(this, 16.5f));
        wheelMain.setScreenheight(getScreenHeight());
        int currentYear = DateUtil.getCurrentYear();
        // The wheel reaches one year beyond the current one: if the current year is Y, END_YEAR is
        // Y + 1.
        int END_YEAR = currentYear + 1;
        wheelMain.setEND_YEAR(END_YEAR);
        // The wheel opens on the current year and the month that DateUtil.getPreMonth(1) gives.
        wheelMain.initDateTimePicker(currentYear, DateUtil.getPreMonth(1));
        wheelDateView.setValue(wheelMain);
    }

    protected void onBackClick() {
	    // Default back action; subclasses can override it.
	    finish();
    }

    protected void setTabBarContentView(int layoutResID)
    {
		// Each call adds another full-width, wrap-height view to the realtabBar frame, so repeated
		// calls stack views.
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = vi.inflate(layoutResID, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tabBar.addView(view, params);
    }
    
    /**
     * 初始化TAB
     * @param arrays 内容数组
     * @param classList Fragment类数组
     * @param bundles Fragment参数数组
     */
    protected void initTabs(Class<?>[] classList, String[] arrays, Map<String, String>[] bundles) {
    	mTextviewArray = arrays;
    	// The tab count comes from classList, so arrays, and bundles when given, must be at least
    	// as long; a tag that is not an integer makes parseInt throw NumberFormatException.
    	int count = classList.length;
    	for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(mTextviewArray[i]);
			Bundle argsBundle = new Bundle();
			argsBundle.putInt("key_tab_id", Integer.parseInt(mTextviewArray[i]));
			// Extra arguments are optional per tab; every map entry is put as a string next to
			// "key_tab_id".
			if (bundles != null && bundles[i] != null) {
                Map<String, String> bundle = bundles[i];
                Iterator<String> iterator = bundle.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    argsBundle.putString(key, bundle.get(key));
                }
            }
			mTabHost.addTab(tabSpec, classList[i], argsBundle);
		}
		// When a radio button is checked, its view id, not the tab index, goes to tabSingleClick.
		mTabRg = (RadioGroup) findViewById(R.id.mainRadiogroup);
		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				BaseTabActivity.this.tabSingleClick(checkedId);
			}
		});
    }

    protected void initTabs(Class<?>[] classList, String[] arrays){
        // Same as the three-argument form with no extra fragment arguments.
        this.initTabs(classList, arrays, null);
    }
	
	/**
	 * TabID点击事件
	 * @param tabId
	 */
	protected void tabClick(int tabId) {
		// A different tab counts as a single click at once. On the current tab, the first tap
		// stores the time and schedules a reset (what 1) after 1000 ms; a second tap within 800 ms
		// sends what 2 at once, which is a double click. Example: taps at t and t+500 give 500 <
		// 800, so it is a double click; a tap at t+900 does nothing, and the reset at t+1000
		// clears the state.
		String tabTag = mTabHost.getCurrentTabTag();
		//当前tab已经选中,双击
		if (!String.valueOf(tabId).equals(tabTag)) {
			tabSingleClick(tabId);
		} else {
			if (getFirstTime() == 0) {
				this.setFirstTime(System.currentTimeMillis());
				Message m = new Message();
				m.what = 1;
				m.arg1 = tabId;
				handler.sendMessageDelayed(m, 1000);
			} else if ((System.currentTimeMillis() - getFirstTime()) < 800) {
				Message m = new Message();
				m.what = 2;
				m.arg1 = tabId;
				handler.sendMessage(m);
			}
		}
	}
	
	/**
	 * Hook for subclasses; the base class does nothing on a single click.
	 */
	public void tabSingleClick(int tabId) {
		// TODO: implement by subclass.
	}
	
	/**
	 * TABID切换事件
	 * @param index
	 */
	protected void tabChange(int index) {
		// The index selects a tag from the initTabs array; that tag is then parsed as a string
		// resource id to set the screen title.
		currentTabTag = mTextviewArray[index];
		mTabHost.setCurrentTabByTag(currentTabTag);
		if(!tabInited.contains(String.valueOf(index))){
			tabInited.add(String.valueOf(index));
		}
		setTitle(this.getString(Integer.parseInt(currentTabTag)));
	}
	
    public String getCurrentTabTag() {
		return currentTabTag;
	}

	public void setCurrentTabTag(String currentTabTag) {
		this.currentTabTag = currentTabTag;
	}

	public List<String> getTabInited() {
		return tabInited;
	}

	@Override
	public void onClick(View v) {
        // The arrows go to onDateQueryClick; the id of any other view that uses this listener is
        // treated as a tab id.
        switch (v.getId()){
            case R.id.ivPreDate:
                onDateQueryClick(v);
                break;
            case R.id.ivNextDate:
                onDateQueryClick(v);
                break;
            default:
                tabClick(v.getId());
        }
    }

    /**
     * Hook for subclasses; the base class ignores arrow clicks.
     */
    protected void onDateQueryClick(View v) {}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Assigned in initView and null before that.
     */
    private Handler handler = null;

    public void addDataUpdateListener(DataUpdateListener dataUpdateListener) {
        // The list is created lazily and duplicates are allowed, so a listener added twice is
        // notified twice.
        if (dataUpdateListeners == null) {
            dataUpdateListeners = new ArrayList<>();
        }
        dataUpdateListeners.add(dataUpdateListener);
    }

    private List<DataUpdateListener> dataUpdateListeners;

    protected void dataUpdate(){
        // A listener that implements both the reminding and warning interfaces gets only
        // remindingDataUpdate because of the else-if, and a plain DataUpdateListener is skipped.
        if(dataUpdateListeners != null && dataUpdateListeners.size() > 0){
            for(DataUpdateListener listener: dataUpdateListeners){
                if(listener instanceof RemindingDataUpdateListener){
                    ((RemindingDataUpdateListener) listener).remindingDataUpdate();
                }else if(listener instanceof WarningDataUpdateListener){
                    ((WarningDataUpdateListener) listener).warningDataUpdate();
                }
            }
        }
    }

    public void addNoticeDataUpdateListener(DataUpdateListener dataUpdateListener) {
        if (noticeDataUpdateListeners == null) {
            noticeDataUpdateListeners = new ArrayList<>();
        }
        noticeDataUpdateListeners.add(dataUpdateListener);
    }

    private List<DataUpdateListener> noticeDataUpdateListeners;

    protected void noticeUpdate(){
        // Uses a list separate from dataUpdate's, and only NoticeDataUpdateListener entries in it
        // are called.
        if(noticeDataUpdateListeners == null || noticeDataUpdateListeners.size() == 0){
            return;
        }


        for(DataUpdateListener listener: noticeDataUpdateListeners){
            if(listener instanceof NoticeDataUpdateListener){
                ((NoticeDataUpdateListener) listener).noticeDataUpdate();
            }
        }

    }

    /**
     * Marker type that lets one registration method accept every listener kind.
     */
    public interface DataUpdateListener{}

    public interface RemindingDataUpdateListener extends DataUpdateListener{
        void remindingDataUpdate();
    }

    public interface WarningDataUpdateListener extends DataUpdateListener{
        void warningDataUpdate();
    }

    public interface NoticeDataUpdateListener extends  DataUpdateListener{
        void noticeDataUpdate();
    }
}
