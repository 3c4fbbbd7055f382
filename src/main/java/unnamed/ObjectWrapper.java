/*
 * Gathers many small adapters into one class, where kind, fixed by the constructor, decides what
 * target holds and which interface methods do real work. Depending on kind, target is a menu
 * helper, a drawer, an app bar, collapsing toolbar, sheet dialog or coordinator layout for window
 * insets, an audit screen or delivery photo flow for Retrofit replies, an input stream read as
 * bytes, loader arguments, Resources, a class or constructor to instantiate, or a ContentInfo or
 * its builder. Most methods cast target without looking at kind, so they must only be called on an
 * instance built for them. onApplyWindowInsets, the Retrofit callbacks, createFactory, t and
 * toString switch on kind and send every unlisted kind to their default branch. The insets
 * branches share the last applied insets per view through ViewTagStore.viewMap.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pools;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.tormedor.rider.MainActivity;
import com.tormedor.rider.activity.AuditStatusActivity;
import com.tormedor.rider.bean.ApiResponse;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObjectWrapper implements MenuCallback, MenuHoverListener, OnApplyWindowInsetsListener, ViewCommand, Callback, ResourceConverter, MenuSelectCallback, ContentInfoSource, f70, sf, InstanceProvider, ByteDataInput, RequestBuilder, PageListener {
    /**
     * Kind 1 is the only case of the int constructor that leaves target null.
     */
    public static final ObjectWrapper DEFAULT = new ObjectWrapper(1);
    public static volatile ObjectWrapper instance;
    public final int kind;
    public Object target;

    /**
     * Kind 2 chooses the node provider by platform level, 26 and up or older. Every other kind
     * passed here, including 0 from getInstance, starts with an empty ConcurrentHashMap as target.
     */
    public ObjectWrapper(int i) {
        this.kind = i;
        switch (i) {
            case 1:
                return;
            case 2:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new Api26NodeProvider(this);
                    return;
                } else {
                    this.target = new LegacyNodeProvider(this);
                    return;
                }
            default:
                this.target = new ConcurrentHashMap();
                return;
        }
    }

    /**
     * Double-checked locking on the volatile field creates the shared kind 0 wrapper at most once,
     * even when several threads call this together.
     */
    public static ObjectWrapper getInstance() {
        if (instance == null) {
            synchronized (ObjectWrapper.class) {
                if (instance == null) {
                    instance = new ObjectWrapper(0);
                }
            }
        }
        return instance;
    }

    /**
     * Pairs kind and target as given without checking that they match. Later casts rely on the
     * caller choosing a target of the type that kind's methods expect.
     */
    public ObjectWrapper(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public ObjectWrapper(TextView textView) {
        this.kind = 25;
        this.target = new TextViewWrapper(textView);
    }

    public ObjectWrapper(EditText editText) {
        this.kind = 24;
        this.target = new EditTextWrapper(editText, 14);
    }

    public ObjectWrapper(ContentInfo contentInfo) {
        this.kind = 17;
        // getClass() acts as a null check, so a null contentInfo throws NullPointerException here
        // rather than at a later use.
        contentInfo.getClass();
        this.target = (ContentInfo) contentInfo;
    }

    public ObjectWrapper(ClipData clipData, int i) {
        this.kind = 16;
        // Target becomes a ContentInfo.Builder made from the clip and i. setExtras, setMaxSize,
        // setUri and build then act on that builder.
        this.target = Api31Helper.createBuilder(clipData, i);
    }

    @Override
    public void onMenuClosed(MenuBuilder menu, boolean z) {
        // Closing a submenu closes its root menu first. The close is then forwarded to the
        // helper's callback if one is set.
        if (menu instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menu).getRootMenu().close(false);
        }
        MenuCallback callback = ((ActionMenuHelper) this.target).callback;
        if (callback != null) {
            callback.onMenuClosed(menu, z);
        }
    }

    @Override
    public void onPageChanged(int i) {
    }

    public AccessibilityNodeInfoCompat getTab(int i) {
        return null;
    }

    public AccessibilityNodeInfoCompat getTabView(int i) {
        return null;
    }

    public boolean performAction(int i, int i2, Bundle bundle) {
        return false;
    }

    @Override
    public boolean onMenuItemAction(MenuBuilder menu, MenuItem menuItem) {
        ToolbarMenuCallbacks listener = (ToolbarMenuCallbacks) this.target;
        if (listener != null) {
            ToolbarMenuCallbacks callbacks = listener;
            // When the providers list holds any entry, the first entry's string form is thrown as
            // an IllegalStateException. With no providers, or a null target, the item is reported
            // unhandled by returning false.
            Iterator it = ((CopyOnWriteArrayList) callbacks.providers).iterator();
            if (it.hasNext()) {
                throw new IllegalStateException(String.valueOf(it.next()));
            }
        }
        return false;
    }

    /**
     * Removes only messages tagged with this menu, which is the token scheduleOnMenu posts its
     * hover task under.
     */
    @Override
    public void clearPending(MenuBuilder menu, MenuItem menuItem) {
        ((CascadingPopupHelper) this.target).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void scheduleOnMenu(MenuBuilder menu, MenuItem item) {
        CascadingPopupHelper popupHelper = (CascadingPopupHelper) this.target;
        Handler handler = popupHelper.handler;
        // Every pending message is cleared first, whatever menu posted it, so only the most recent
        // hover can lead to an open.
        handler.removeCallbacksAndMessages(null);
        ArrayList shownMenus = popupHelper.shownMenus;
        int size = shownMenus.size();
        int i = 0;
        // Linear search for the hovered menu among shownMenus. If it is not shown, nothing is
        // scheduled.
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menu == ((ShownMenuInfo) shownMenus.get(i)).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            return;
        }
        // The task receives the menu shown just after the hovered one, or null for the last, and
        // runs 200 ms later. With three shown menus, a hover on index 1 passes index 2, and a
        // hover on index 2 passes null.
        int i2 = i + 1;
        handler.postAtTime(new HoverOpenTask(this, i2 < shownMenus.size() ? (ShownMenuInfo) shownMenus.get(i2) : null, item, menu), menu, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public boolean closeDrawer(View view) {
        DrawerLayout drawerLayout = (DrawerLayout) this.target;
        // Returns false without acting when the drawer is already closed or its lock mode equals
        // 2. Otherwise it closes with animation and reports true.
        if (!drawerLayout.isDrawerOpen(view) || drawerLayout.getDrawerLockMode(view) == 2) {
            return false;
        }
        drawerLayout.closeDrawer(view, true);
        return true;
    }

    @Override
    public void onStateChanged(int i) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.kind) {
            case 6:
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                WeakHashMap viewMap = ViewTagStore.viewMap;
                // The bar keeps the insets only when it fits system windows; otherwise null is
                // stored and compared.
                WindowInsetsCompat appliedInsets = ViewCompat.getFitsSystemWindows(appBarLayout) ? insets : null;
                // A layout pass is requested only when the insets stored for the bar in viewMap
                // change, so repeated identical insets cost nothing.
                if (!ObjectsCompat.equals(viewMap.get(appBarLayout), appliedInsets)) {
                    viewMap.put(appBarLayout, appliedInsets);
                    // Drawing stays enabled only while a status bar foreground exists and the
                    // stored top inset is positive. A top of 24 with a foreground draws; a top of
                    // 0, or no foreground, sets willNotDraw.
                    appBarLayout.setWillNotDraw(!(appBarLayout.getStatusBarForeground() != null && appliedInsets != null && appliedInsets.getSystemWindowInsetTop() > 0));
                    appBarLayout.requestLayout();
                }
                // Insets are returned unconsumed, so the views after the app bar still receive
                // them.
                return insets;
            case 10:
                SheetDialog sheetDialog = (SheetDialog) this.target;
                // The earlier callback is removed before a new one is built from the newest
                // insets. Each application therefore leaves only the latest callback attached to
                // the behavior.
                SheetInsetsCallback oldCallback = sheetDialog.insetsCallback;
                if (oldCallback != null) {
                    sheetDialog.behavior.removeBottomSheetCallback(oldCallback);
                }
                SheetInsetsCallback newCallback = new SheetInsetsCallback(sheetDialog.container, insets);
                sheetDialog.insetsCallback = newCallback;
                newCallback.attachWindow(sheetDialog.getWindow());
                BottomSheetBehavior bottomSheetBehavior = sheetDialog.behavior;
                SheetInsetsCallback currentCallback = sheetDialog.insetsCallback;
                // addBottomSheetCallback keeps a single registration if this runs twice with the
                // same callback.
                bottomSheetBehavior.addBottomSheetCallback(currentCallback);
                return insets;
            case 13:
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.target;
                WeakHashMap viewMap2 = ViewTagStore.viewMap;
                // As with the app bar, insets count only when the toolbar fits system windows.
                WindowInsetsCompat toolbarInsets = ViewCompat.getFitsSystemWindows(collapsingToolbarLayout) ? insets : null;
                if (!ObjectsCompat.equals(viewMap2.get(collapsingToolbarLayout), toolbarInsets)) {
                    viewMap2.put(collapsingToolbarLayout, toolbarInsets);
                    collapsingToolbarLayout.requestLayout();
                }
                // Unlike the other branches, this one returns the insets with their system window
                // part consumed.
                return insets.consumeSystemWindowInsets();
            default:
                WindowInsetsCompat impl = insets;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                // Unlike the app bar and toolbar branches, the coordinator stores the insets
                // whether or not it fits system windows. The layout pass runs only when they
                // differ from the ones already stored.
                if (!ObjectsCompat.equals(ViewTagStore.viewMap.get(coordinatorLayout), insets)) {
                    ViewTagStore.viewMap.put(coordinatorLayout, insets);
                    boolean z = insets.getSystemWindowInsetTop() > 0;
                    // willNotDraw is set only when the top inset is zero and the layout has no
                    // background to paint.
                    coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
                    if (!impl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);
                            WeakHashMap viewMap3 = ViewTagStore.viewMap;
                            if (ViewCompat.getFitsSystemWindows(childAt) && ((AnchorLayoutParams) childAt.getLayoutParams()).behavior != null && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                return insets;
        }
    }

    @Override
    public void closeMenu(MenuBuilder menu) {
        ToolbarMenuCallbacks callbacks = (ToolbarMenuCallbacks) this.target;
        if (callbacks != null) {
            callbacks.closeMenu(menu);
        }
    }

    @Override
    public boolean onSubMenuSelected(MenuBuilder menu) {
        // Selecting the helper's own root menu is not a submenu open and returns false. For any
        // other menu, which must be a SubMenuBuilder, its item id is stored in openSubMenuId
        // before the callback is consulted, so the id is kept even when no callback is set.
        ActionMenuHelper menuHelper = (ActionMenuHelper) this.target;
        if (menu == menuHelper.menu) {
            return false;
        }
        menuHelper.openSubMenuId = ((SubMenuBuilder) menu).getItem().getItemId();
        MenuCallback callback = menuHelper.callback;
        if (callback != null) {
            return callback.onSubMenuSelected(menu);
        }
        return false;
    }

    @Override // retrofit2.Callback
    public void onFailure(final Call call, final Throwable th) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 8:
                AuditStatusActivity auditStatusActivity = (AuditStatusActivity) obj;
                // Both Retrofit callbacks restore the refresh button first, so after a failure or
                // any reply the rider can tap it again.
                auditStatusActivity.refreshButton.setEnabled(true);
                auditStatusActivity.refreshButton.setText("刷新审核状态");
                Toast.makeText(auditStatusActivity, "网络连接失败：" + th.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            default:
                // Every kind other than 8 treats target as a DeliveryPhotoFlow. The error text
                // includes the number of photos it holds; 3 photos put 3张 in the message.
                DeliveryPhotoFlow deliveryPhotoHelper = (DeliveryPhotoFlow) obj;
                deliveryPhotoHelper.callback.onError("网络不给力，照片已存在手机里（" + deliveryPhotoHelper.photos.size() + "张），有信号后会自动补传送达");
                return;
        }
    }

    @Override // retrofit2.Callback
    public void onResponse(final Call call, final Response response) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 8:
                AuditStatusActivity auditStatusActivity = (AuditStatusActivity) obj;
                auditStatusActivity.refreshButton.setEnabled(true);
                auditStatusActivity.refreshButton.setText("刷新审核状态");
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Map map = (Map) ((ApiResponse) response.body()).getData();
                    if (map != null) {
                        Object statusValue = map.get("auditStatus");
                        // A missing auditStatus is read as 0 and a missing auditRemark as an empty
                        // string. The status goes through Number, so whatever numeric type the
                        // parser put in the map is accepted.
                        int status = statusValue != null ? ((Number) statusValue).intValue() : 0;
                        String remark = map.get("auditRemark") != null ? String.valueOf(map.get("auditRemark")) : "";
                        // Both values are saved to preferences and to the activity's fields before
                        // the status picks the outcome. Status 1 opens MainActivity and finishes
                        // this screen. Status 2 shows the rejected toast and any other value the
                        // still-in-review toast, each after updateStatusView.
                        FeatureStore.getPrefs(auditStatusActivity).edit().putInt("audit_status", status).apply();
                        FeatureStore.putString(auditStatusActivity, "audit_remark", remark);
                        auditStatusActivity.auditStatus = status;
                        auditStatusActivity.auditRemark = remark;
                        if (status == 1) {
                            Toast.makeText(auditStatusActivity, "审核通过！", Toast.LENGTH_SHORT).show();
                            auditStatusActivity.startActivity(new Intent(auditStatusActivity, (Class<?>) MainActivity.class));
                            auditStatusActivity.finish();
                            return;
                        }
                        auditStatusActivity.updateStatusView();
                        Toast.makeText(auditStatusActivity, status == 2 ? "审核未通过" : "仍在审核中", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A successful reply that carries no data map restores the button but shows no
                    // message.
                    return;
                }
                Toast.makeText(auditStatusActivity, "刷新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                return;
            default:
                DeliveryPhotoFlow deliveryPhotoHelper = (DeliveryPhotoFlow) obj;
                RequestCallback requestCallback = deliveryPhotoHelper.callback;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    // The cached delivery entry for this order is cleared only once the server
                    // confirms success.
                    FeatureStore.clearCache(deliveryPhotoHelper.activity, "delivery", deliveryPhotoHelper.orderId);
                    String msg = ((ApiResponse) response.body()).getMsg();
                    try {
                        Object data = ((ApiResponse) response.body()).getData();
                        // The building pin is optional. Anything other than a map whose label is
                        // non-empty leaves msg unchanged, and any exception while reading it is
                        // swallowed so the success still reaches the callback. Data with
                        // buildingPin {label: "B3"} appends B3, while a label of "" appends
                        // nothing.
                        Object pin = data instanceof Map ? ((Map) data).get("buildingPin") : null;
                        if ((pin instanceof Map) && ((Map) pin).get("label") != null && String.valueOf(((Map) pin).get("label")).length() > 0) {
                            msg = msg + "｜已自动标记楼栋：" + ((Map) pin).get("label");
                        }
                    } catch (Exception ignored) {
                    }
                    requestCallback.onSuccess(msg);
                    return;
                }
                // Retrofit leaves body() null for HTTP error codes, so those get the fixed
                // fallback text. A normal reply whose success flag is false passes on the server's
                // msg.
                requestCallback.onError(response.body() != null ? ((ApiResponse) response.body()).getMsg() : "送达失败");
                return;
        }
    }

    /**
     * Loops until i bytes are filled or the stream ends, because one InputStream.read may return
     * fewer bytes than asked. It returns the count read, which falls below i at an early end, and
     * throws only when the stream ended before any byte arrived. Asking 4 with 2 left returns 2;
     * asking 4 at the end throws; asking 0 returns 0 without reading.
     */
    @Override
    public int read(byte[] bArr, int i) throws UnexpectedEndException {
        int i2 = 0;
        int i3 = 0;
        while (i2 < i) {
            try {
                i3 = ((InputStream) this.target).read(bArr, i2, i - i2);
                if (i3 == -1) {
                    break;
                }
                i2 += i3;
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }
        if (i2 != 0 || i3 != -1) {
            return i2;
        }
        throw new UnexpectedEndException();
    }

    @Override
    public int readInt() throws UnexpectedEndException {
        // Joins two unsigned bytes big-endian into a 16-bit value; 0x12 then 0x34 give 0x1234 =
        // 4660. Java evaluates the left operand first, so the first byte read is the high one.
        return (readShort() << 8) | readShort();
    }

    @Override
    public short readShort() throws UnexpectedEndException {
        try {
            // read yields 0 to 255 or -1, so after the end check the cast to short keeps the byte
            // unsigned.
            int i = ((InputStream) this.target).read();
            if (i == -1) {
                throw new UnexpectedEndException();
            }
            return (short) i;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public long skip(long j) {
        try {
            InputStream inputStream = (InputStream) this.target;
            // Negative counts skip nothing and return 0.
            if (j < 0) {
                return 0L;
            }
            long remaining = j;
            while (remaining > 0) {
                long skipped = inputStream.skip(remaining);
                // When skip makes no progress, one read tells a real end from a stream that
                // declines to skip. A successful read counts as one byte skipped. The result is
                // below j only at the end; skipping 10 with 4 left returns 4.
                if (skipped <= 0) {
                    if (inputStream.read() == -1) {
                        break;
                    }
                    skipped = 1;
                }
                remaining -= skipped;
            }
            return j - remaining;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public Object createFactory() {
        // Kind 26 builds a CacheLoader from the cache arguments in target. Every other kind
        // expects OrderLoaderArgs supplying four executors, two mappers and a pool.
        switch (this.kind) {
            case 26:
                CacheLoaderArgs cacheArgs = (CacheLoaderArgs) this.target;
                return new CacheLoader((DiskCacheProvider) cacheArgs.diskCacheProvider, (Pools.Pool) cacheArgs.orderManager);
            default:
                OrderLoaderArgs args = (OrderLoaderArgs) this.target;
                return new OrderLoader((GlideExecutor) args.firstSource, (GlideExecutor) args.secondSource, (GlideExecutor) args.thirdSource, (GlideExecutor) args.fourthSource, (DataMapper) args.firstMapper, (DataMapper) args.secondMapper, (Pools.Pool) args.orderManager);
        }
    }

    @Override
    public Resource wrapContext(Resource resource, Options options) {
        Resources resources = (Resources) this.target;
        // A null resource yields null rather than a wrapper. Otherwise the resource is wrapped
        // with the Resources held in target.
        if (resource == null) {
            return null;
        }
        return LazyBitmapDrawableResource.obtain(resources, resource);
    }

    @Override
    public Object t() {
        // Kind 14 allocates the class in target through Gson's UnsafeAllocator without running any
        // constructor, so its fields keep default values. Other kinds call the no-argument
        // Constructor in target.
        switch (this.kind) {
            case 14:
                Class type = (Class) this.target;
                try {
                    return com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance(type);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            default:
                Constructor constructor = (Constructor) this.target;
                try {
                    // A null argument array is accepted by reflection for a constructor with no
                    // parameters.
                    return constructor.newInstance(null);
                } catch (InstantiationException e2) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e2);
                } catch (InvocationTargetException e3) {
                    // The cause passed on is the exception thrown inside the constructor, not the
                    // reflective wrapper around it.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e3.getCause());
                } catch (IllegalAccessException e4) {
                    du support = ReflectionUtils.support;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e4);
                }
        }
    }

    @Override
    public ContentInfoCompat build() {
        // The built ContentInfo is wrapped the way getClip, getFlags and getSource of kind 17
        // read it.
        return ContentInfoCompat.toContentInfoCompat(((ContentInfo.Builder) this.target).build());
    }

    @Override
    public void setExtras(Bundle bundle) {
        Api31Helper.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    /**
     * The value is forwarded to the builder as its flags.
     */
    @Override
    public void setMaxSize(int i) {
        Api31Helper.setFlags((ContentInfo.Builder) this.target, i);
    }

    @Override
    public void setUri(Uri uri) {
        // The uri is set as the builder's link uri.
        Api31Helper.setLinkUri((ContentInfo.Builder) this.target, uri);

    }

    /**
     * getClip, getFlags, getSource and unwrap read the ContentInfo held by kind 17 directly.
     */
    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public ContentInfo unwrap() {
        return (ContentInfo) this.target;
    }

    @Override
    public String toString() {
        // Only kind 17 prints its ContentInfo inside ContentInfoCompat{...}; other kinds use
        // Object's default form.
        switch (this.kind) {
            case 17:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }
}
