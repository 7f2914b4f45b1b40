/*
 * Common base for the app's screens. Setting a layout by resource id also finds the
 * toolbar_actionbar view and installs it as the support action bar. The base also offers an
 * unchecked typed findViewById, holds the Application as AppContext behind a weak reference, and
 * reports each start and stop to NetworkBench's state monitor while keeping a public stopped flag.
 */
package com.ralvario.axljzgdistribution.ui;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class BaseActivity extends ActionBarActivity implements TraceFieldInterface {
    /**
     * The cast is unchecked. If the caller's target type does not match the view, a
     * ClassCastException is raised where the result is assigned.
     */
    public <T> T findViewByIdWithViewType(int id){
        return (T)findViewById(id);
    }

    private Toolbar mActionBarToolbar;
    private WeakReference<AppContext> mAppcontext;
    /**
     * True from onStop until the next onStart, so other code can check whether this screen is in
     * the background.
     */
    public boolean stoped = false;

    protected Toolbar getActionBarToolbar() {
        // The lookup is cached. If the layout has no toolbar_actionbar, the result stays null and
        // the lookup runs again on every call.
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getActionBarToolbar();
    }

    /**
     * 获取全局的Application上下文
     */
    protected AppContext getGlobalAppContext() {
        // The weak reference is made once. get() returns whatever object it still refers to.
        if (mAppcontext == null) {
            mAppcontext = new WeakReference<AppContext>((AppContext)getApplication());
        }
        return mAppcontext.get();
    }

    /** 通知性能监控该界面已停止 */
    @Override
    protected void onStop() {
        // The monitor is told before the superclass stop runs, and the flag is set only after it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
        stoped = true;
    }

    /** 通知性能监控该界面已启动 */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
        stoped = false;
    }
}
