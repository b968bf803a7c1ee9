/*
 * Routes named actions to pages across four stacked areas. dispatchEvent queues an event, and
 * flush drains the queue once the fragments have resumed. process either closes pages, shows the
 * panel or opens the page that PAGES lists for the action; then it syncs the mask, runs the
 * pending fragment transactions and forwards the event to every other added page. open and popTo
 * keep the area stacks and the fragment manager in step: a page is hidden when another is pushed
 * over it and shown again when that one is popped.
 */
package com.lordatec.flynavi.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lordatec.flynavi.hd.AbsActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 主界面的基类：按动作把页面放入四个区域(0菜单、1列表、2详情面板、3遮罩层)，
 * 每个区域一个页面栈，并把每个事件转发给各区域中的页面
 */
public abstract class AbsControlActivity extends AbsActivity {

    /** 动作、页面类(hd.fragment)、区域 */
    private static final String[][] PAGES = {
            {"action.home", "HomeFragment", "0"},
            {"action.seach.text", "SearchTextFragment", "1"},
            {"action.seach.text.set", "SearchTextFragment", "1"},
            {"action.seach.around", "SearchAroundFragment", "1"},
            {"action.seach.result", "SearchResultFragment", "1"},
            {"action.welfare.home", "WelfareFragment", "1"},
            {"action.welfare.merchant.list", "MerchantListFragment", "1"},
            {"action.welfare.coupon.list", "CouponListFragment", "1"},
            {"action.weilu", "WeiluFragment", "1"},
            {"action.poi.detail", "MerchantDetailFragment", "2"},
            {"action.welfare.merchant.detail", "MerchantDetailFragment", "2"},
            {"action.welfare.merchant.detail.more", "MerchantDetailMoreFragment", "2"},
            {"action.welfare.coupon.detail", "CouponDetailFragment", "2"},
            {"action.welfare.coupon.detail.close3", "CouponDetailFragment", "2"},
            {"action.welfare.coupon.reget", "ReGetCouponFragment", "2"},
            {"action.seach.around.3", "SearchAround3Fragment", "2"},
            {"action.poi.collect.list", "PoiCollectListFragment", "2"},
            {"action.poi.collect.edit", "PoiCollectEditFragment", "2"},
            {"action.set.carefree", "SetCareFreeFragment", "2"},
            {"action.route.plan", "RoutePlanFragment", "2"},
            {"action.route.plan.carefree", "RoutePlanFragment", "2"},
            {"action.route.plan.guide", "RouteGuideFragment", "2"},
            {"action.route.analyse", "AnalyseRoadFragment", "2"},
            {"action.friend.list", "FriendListFragment", "2"},
            {"action.friend.detail", "FriendDetailFragment", "2"},
            {"action.search.friend", "SearchFriendFragment", "2"},
            {"action.contact.list", "ContactListFragment", "2"},
            {"action.user.detail", "UserDetailFragment", "2"},
            {"action.flyShare", "FlyShareFragment", "2"},
            {"action.weiboShare", "WeiboShareFragment", "2"},
            {"action.messageList", "MessageListFragment", "2"},
            {"action.messageDetail", "MessageDetailFragment", "2"},
            {"action.traffic.indice.define", "TrafficIndicesDefineFragment", "2"},
            {"action.weilu.login", "LoginFragment", "2"},
            {"action.weilu.register", "RegisterFragment", "2"},
            {"action.weilu.register.unclose", "RegisterFragment", "2"},
            {"action.weilu.resetPassword", "ResetPasswordFragment", "2"},
            {"action.weilu.personalDetail", "PersonalDetailFragment", "2"},
            {"action.weilu.bindingAccount", "BindingAccountFragment", "2"},
            {"action.weilu.modifyPassword", "ModifyPasswordFragment", "2"},
            {"action.weilu.offlinemap", "OfflineMapFragment", "2"},
            {"action.weilu.offlinemap.download", "OfflineMapDownloadFragment", "2"},
            {"action.weilu.navirecords", "NaviRecordFragment", "2"},
            {"action.weilu.setting", "SettingFragment", "2"},
            {"action.weilu.about", "AboutFragment", "2"},
            {"action.weilu.about.webhelp", "WebHelpFragment", "2"},
            {"action.weilu.feedback", "FeedBackFragment", "2"},
            {"action.weilu.contactus", "ContactUsFragment", "2"},
            {"action.weilu.contactus.license", "LicenseFragment", "2"},
            {"action.weilu.contactus.disclaimer", "DisclaimerFragment", "2"},
            {"action.poi.detail.mark", "MerchantDetailFragment", "3"},
            {"action.welfare.coupon.detail.mark2", "CouponDetailFragment", "3"},
            {"action.weilu.login.mask", "LoginFragment", "3"},
            {"action.seach.around.3.mask", "SearchAround3Fragment", "3"},
            {"action.flyShare.mask", "FlyShareFragment", "3"},
            {"action.weiboShare.mask", "WeiboShareFragment", "3"},
            {"action.messageList.mask", "MessageListFragment", "3"},
            {"action.poi.collect.edit.mask", "PoiCollectEditFragment", "3"}};

    /** 各区域的页面栈，栈顶显示 */
    private final List<List<Fragment>> areas = new ArrayList<List<Fragment>>();

    /** 等待处理的事件，处理中再发出的事件排在其后 */
    private final LinkedList<ActionEvent> pendingEvents = new LinkedList<ActionEvent>();

    /** 页面恢复前收到的事件先保留 */
    private boolean ready = false;

    /**
     * True while flush drains the queue; an event dispatched from a handler meanwhile is only
     * queued and runs after the current one is fully forwarded.
     */
    private boolean dispatching = false;

    protected AbsControlActivity() {
        // The stack index is the area number used by PAGES and getAreaViewId.
        for (int i = 0; i < 4; i++) {
            areas.add(new ArrayList<Fragment>());
        }
    }

    /**
     * @return 区域对应的容器View的id
     */
    public abstract int getAreaViewId(int area);

    public abstract void showExitDialog();

    public abstract void setArea2MaskVisible(boolean show);

    public abstract void showArea2Panel();

    /**
     * 处理事件：切换页面，再把事件交给各区域中除发出者外的页面
     */
    public void dispatchEvent(ActionEvent event) {
        pendingEvents.add(event);
        flush();
    }

    private void flush() {
        // Before onResumeFragments, events only wait in the queue.
        if (!ready || dispatching) {
            return;
        }
        dispatching = true;
        try {
            while (!pendingEvents.isEmpty()) {
                process(pendingEvents.removeFirst());
            }
        } finally {
            // Cleared in finally so an exception in one event does not block later dispatch;
            // events still queued run on the next flush.
            dispatching = false;
        }
    }

    private void process(ActionEvent event) {
        String action = event.getAction();
        if ("action.back".equals(action)) {
            int area = areaOf(event.getSource());
            // A source in no stack, such as null, closes the top page of the highest area that has
            // one to close.
            if (area < 0) {
                area = topArea();
            }
            // Area 0 is never popped, and -1 means there is nothing to close.
            if (area > 0) {
                List<Fragment> stack = areas.get(area);
                int index = stack.indexOf(event.getSource());
                // Closes the source and everything above it; e.g. stack [A, B, C] with source B
                // leaves [A] and shows A. A source not in the stack closes only the top page.
                popTo(area, index < 0 ? stack.size() - 1 : index);
            }
        } else if ("action.show.area".equals(action)) {
            showArea2Panel();
        } else if ("action.poi.see.map".equals(action)) {
            // Empties areas 3 and 2, leaving only the menu and list pages.
            popTo(3, 0);
            popTo(2, 0);
        } else {
            // The first row whose action matches opens its page; an action with no row opens
            // nothing and is only forwarded.
            for (String[] page : PAGES) {
                if (page[0].equals(action)) {
                    open(page[1], Integer.parseInt(page[2]), event);
                    break;
                }
            }
        }
        // The mask follows area 3 and is shown only while that area holds a page.
        setArea2MaskVisible(!areas.get(3).isEmpty());
        // Commits are asynchronous, so they are run now. A page opened by this event is then added
        // and receives the event too.
        getSupportFragmentManager().executePendingTransactions();
        for (List<Fragment> stack : areas) {
            // Iterates a copy because a handler may call backToRoot or selectTab, which change the
            // stacks at once. Every page is cast to EventHandler, so a page that does not
            // implement it throws.
            for (Fragment fragment : new ArrayList<Fragment>(stack)) {
                if (fragment != event.getSource() && fragment.isAdded()) {
                    ((EventHandler) fragment).handleEvent(event);
                }
            }
        }
    }

    /**
     * 打开页面：从较低区域打开时先关闭其上各区域；区域中已有该页面时回到该页面，否则放在栈顶
     */
    private void open(String name, int area, ActionEvent event) {
        // A null source has area -1, so it counts as coming from below every area.
        boolean fromLower = areaOf(event.getSource()) < area;
        if (fromLower) {
            // Opening from a lower area first empties every area above the target.
            for (int i = areas.size() - 1; i > area; i--) {
                popTo(i, 0);
            }
        }
        List<Fragment> stack = areas.get(area);
        int index = -1;
        // There is no break, so the last page of that class wins; e.g. MerchantDetailFragment
        // serves several actions and is reused for each.
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).getClass().getSimpleName().equals(name)) {
                index = i;
            }
        }
        if (index >= 0) {
            // Keeps the matching page and closes what lies above it, making it the visible top. It
            // is not recreated, so the new extras reach it only through handleEvent.
            popTo(area, index + 1);
        } else {
            if (fromLower) {
                // From below, the target area is emptied so the new page becomes its first page;
                // from the same or a higher area, the page stacks on top.
                popTo(area, 0);
            }
            // extras become the new fragment's arguments.
            Fragment fragment = Fragment.instantiate(this, "com.lordatec.flynavi.hd.fragment." + name,
                    event.getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!stack.isEmpty()) {
                // The covered page is hidden, not removed, so popTo can show it again.
                transaction.hide(stack.get(stack.size() - 1));
            }
            transaction.add(getAreaViewId(area), fragment);
            // Allowing state loss lets this run after onSaveInstanceState without throwing.
            transaction.commitAllowingStateLoss();
            stack.add(fragment);
        }
        // Any open in area 2, whether of a new page or a reused one, brings the detail panel up.
        if (area == 2) {
            showArea2Panel();
        }
    }

    /**
     * 关闭区域中从size起的页面，并显示剩下的栈顶页面
     */
    private void popTo(int area, int size) {
        List<Fragment> stack = areas.get(area);
        // Nothing to do when the stack already has size pages or fewer; size 0 empties the area.
        if (stack.size() <= size) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        while (stack.size() > size) {
            // Pages are popped top first, each told through onUnselected before removal, and all
            // removals share one transaction.
            Fragment fragment = stack.remove(stack.size() - 1);
            ((EventHandler) fragment).onUnselected();
            transaction.remove(fragment);
        }
        if (!stack.isEmpty()) {
            // Shows again the page that open hid when it covered it.
            transaction.show(stack.get(stack.size() - 1));
        }
        transaction.commitAllowingStateLoss();
    }

    private int areaOf(Fragment fragment) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).contains(fragment)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return 有可关闭页面的最上层区域，区域1的首页不算；没有时为-1
     */
    private int topArea() {
        // Area 1 keeps its first page, so it needs two pages to count; area 0 is never checked.
        for (int i = areas.size() - 1; i > 0; i--) {
            if (areas.get(i).size() > (i == 1 ? 1 : 0)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 关闭各区域中首页以外的页面
     */
    public void backToRoot() {
        for (int i = areas.size() - 1; i > 0; i--) {
            // Area 1 keeps its first page while areas 2 and 3 are emptied; no event is forwarded.
            popTo(i, i == 1 ? 1 : 0);
        }
        setArea2MaskVisible(false);
    }

    /**
     * 清空区域，下一个放入的页面成为其首页
     */
    public void selectTab(int area) {
        // Unlike backToRoot, this also removes the first page, in any area including 0.
        popTo(area, 0);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // ready is never cleared in this class, so later events run at once.
        ready = true;
        flush();
    }

    /**
     * 返回键关闭最上层的页面，只剩首页时询问是否退出
     */
    @Override
    public void onBackPressed() {
        int area = topArea();
        if (area < 0) {
            showExitDialog();
        } else {
            List<Fragment> stack = areas.get(area);
            // With the top page as source, process closes exactly that page.
            dispatchEvent(new ActionEvent("action.back", stack.get(stack.size() - 1), null));
        }
    }
}
