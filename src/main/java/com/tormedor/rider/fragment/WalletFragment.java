/*
 * Builds a rider wallet screen entirely in code and shows the deposit state that comes back from
 * the server. onCreateView stacks several cards in a scrolling page: a balance header with three
 * summary columns and a withdraw button, an Alipay binding card, a deposit card, a menu card and a
 * detail list. Every clickable view gets a WalletClickListener tagged with its own index, and
 * server calls are answered by WalletResponseCallback instances tagged 1 or 2. renderDeposit turns
 * a loosely typed map into text, colours and button visibility, using asBoolean and asDouble.
 * onResume either syncs the deposit or fetches the account, and starts polling while the deposit
 * is unpaid; onPause stops the polling.
 */
package com.tormedor.rider.fragment;

import android.widget.Toast;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tormedor.rider.R;
import com.tormedor.rider.net.RetrofitClient;

import java.util.Map;

import unnamed.BindConfirmListener;
import unnamed.DialogUtil;
import unnamed.BaseFragment;
import unnamed.WalletActionListener;
import unnamed.WalletClickListener;
import unnamed.WalletResponseCallback;
import unnamed.ChatPollTask;

public class WalletFragment extends BaseFragment {

    /**
     * The view fields below are assigned only in onCreateView, so they are null until the view
     * exists; anything that writes to them must run after that.
     */
    public TextView balanceView;
    public TextView processingView;
    public TextView totalIncomeView;
    public TextView withdrawnView;
    public TextView boundAccountView;
    public TextView boundHintView;
    public TextView unbindView;
    public TextView bindButton;
    public TextView withdrawButton;
    public TextView emptyRecordView;
    public LinearLayout recordList;
    public boolean loading = false;
    public boolean refreshing = false;
    public double balance = 0.0;
    public double minWithdraw = 0.01;
    public String accountName = "";
    public String accountPhone = "";
    public String alipayAccount = "";
    public String realName = "";
    public String bindStatus = "none";
    public boolean needRealName = false;
    // 接单保证金卡片
    public LinearLayout depositCard;
    public TextView depositStatusView;
    public TextView depositAmountView;
    public TextView depositHintView;
    public TextView payDepositButton;
    /**
     * The deposit state holds these defaults until renderDeposit overwrites it. Because
     * depositPaid starts false, the first onResume always starts polling.
     */
    public boolean depositPaid = false;
    public boolean depositRequired = true;
    public double depositAmount = 80.0;
    /**
     * Read and cleared by both onActivityResult and onResume. Whichever runs first decides that
     * the deposit sync happens.
     */
    public boolean awaitingBindResult = false;
    /**
     * Request code that onActivityResult matches before it clears awaitingBindResult and syncs the
     * deposit.
     */
    private static final int REQ_ALIPAY_BIND = 3101;

    // 轮询状态
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean polling = false;
    public int pollCount = 0;
    /**
     * A single task instance is reused, so removeCallbacks in onPause can find and drop any
     * pending post of it.
     */
    public final ChatPollTask pollTask = new ChatPollTask(25, this);


    /**
     * Masks only two shapes of input and returns anything else trimmed but unchanged. An 11-digit
     * number keeps its first 3 and last 4 digits, so "13912345678" becomes "139****5678".
     */
    public static String maskAccount(String account) {
        account = account == null ? "" : account.trim();
        if (account.length() == 11 && account.matches("\\d{11}")) {
            return account.substring(0, 3) + "****" + account.substring(7);
        }
        int at = account.indexOf('@');
        if (at > 0) {
            String local = account.substring(0, at);
            String domain = account.substring(at);
            return local.length() > 2 ? local.substring(0, 2) + "***" + domain : local.substring(0, 1) + "***" + domain;
        }
        return account;
    }

    /**
     * Keeps the first character and stars the rest, so "张三丰" becomes "张**". Null, empty and
     * one-character names come back trimmed without stars. Length is counted in UTF-16 units.
     */
    public static String maskName(String name) {
        name = name == null ? "" : name.trim();
        if (name.length() <= 1) return name;
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) sb.append('*');
        return sb.toString();
    }

    /**
     * Reads a flag from a server value of unknown type. A Number counts as true only when
     * intValue() is 1: 1.0 and 1.9 both give true, while 2 and 0 give false. A string must be
     * "true", "1" or "yes" after trimming and lower-casing. Null and anything else give false, so
     * "1.0" as text is false.
     */
    public static boolean asBoolean(Object value) {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() == 1;
        String text = value == null ? "" : String.valueOf(value).trim().toLowerCase();
        return "true".equals(text) || "1".equals(text) || "yes".equals(text);
    }

    /**
     * Numbers are widened as they are. Anything else is parsed from its text, and any failure
     * returns 0. Null becomes the text "null" and so also gives 0, which means a missing key and a
     * zero read the same.
     */
    public static double asDouble(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (Exception ignored) {
            return 0;
        }
    }


    /**
     * Appends one tappable row to parent: a title that takes the spare width and a chevron at the
     * right edge. When line is true, a 1dp divider follows the row, so the last item of a group
     * passes false.
     */
    public final void addMenuItem(LinearLayout parent, String text, boolean line, View.OnClickListener listener) {
        LinearLayout item = new LinearLayout(requireContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(0, dp(13), 0, dp(13));
        item.setOnClickListener(listener);
        TextView title = new TextView(requireContext());
        title.setText(text);
        title.setTextColor(0xff222222);
        title.setTextSize(14);
        item.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView go = new TextView(requireContext());
        go.setText("›");
        go.setTextColor(0xffbbbbbb);
        go.setTextSize(20);
        item.addView(go);
        parent.addView(item);
        if (line) {
            View divider = new View(requireContext());
            divider.setBackgroundColor(0xffeeeeee);
            parent.addView(divider, new LinearLayout.LayoutParams(-1, dp(1)));
        }
    }

    /**
     * Adds one equal-weight column to a horizontal row and returns its value TextView so the
     * caller can update the figure later. The label text never changes after this.
     */
    public final TextView addSummaryItem(LinearLayout parent, String name) {
        LinearLayout col = new LinearLayout(requireContext());
        col.setOrientation(LinearLayout.VERTICAL);
        parent.addView(col, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView value = new TextView(requireContext());
        value.setText("¥0.00");
        value.setTextColor(Color.WHITE);
        value.setTextSize(15);
        value.setTypeface(Typeface.DEFAULT_BOLD);
        col.addView(value);
        TextView label = new TextView(requireContext());
        label.setText(name);
        label.setTextColor(0xb3ffffff);
        label.setTextSize(11);
        label.setPadding(0, dp(2), 0, 0);
        col.addView(label);
        return value;
    }

    /**
     * Appends a white rounded card at the end of parent, with side and top margins. Cards
     * therefore appear in the order this method is called.
     */
    public final LinearLayout addCard(LinearLayout parent) {
        LinearLayout card = new LinearLayout(requireContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(roundedBackground(0xffffffff, 14));
        card.setPadding(dp(16), dp(14), dp(16), dp(14));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1, -2);
        p.setMargins(dp(14), dp(12), dp(14), 0);
        parent.addView(card, p);
        return card;
    }

    /**
     * Converts dp to pixels rounded to the nearest pixel. With density 2.75, dp(13) is 35.75 + 0.5
     * = 36.25, which truncates to 36.
     */
    public final int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The inflated layout serves only as the root container. Its children are removed at the
        // end of this method and replaced with the scroll view built here. The cast there needs
        // the layout's root to be a ViewGroup.
        View root = inflater.inflate(R.layout.fragment_wallet, container, false);
        ScrollView scroll = new ScrollView(requireContext());
        scroll.setFillViewport(true);
        scroll.setBackgroundColor(0xfff4f5f7);
        LinearLayout page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(0, 0, 0, dp(24));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The page is full width and grows with its
        // content inside the scroll view.
        scroll.addView(page, new FrameLayout.LayoutParams(-1, -2));

        LinearLayout top = new LinearLayout(requireContext());
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(Color.WHITE);
        top.setPadding(dp(16), dp(14), dp(16), dp(14));
        TextView title = new TextView(requireContext());
        title.setText("我的钱包");
        title.setTextColor(0xff222222);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView refresh = new TextView(requireContext());
        refresh.setText("刷新");
        refresh.setTextColor(0xffff6b00);
        refresh.setTextSize(14);
        refresh.setPadding(dp(10), dp(4), dp(2), dp(4));
        refresh.setOnClickListener(new WalletClickListener(this, 0));
        top.addView(refresh);
        page.addView(top);

        // This local LinearLayout shadows the double field balance, so inside this method balance
        // means the header container and not the amount.
        LinearLayout balance = new LinearLayout(requireContext());
        balance.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable balanceBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{0xffff8a2b, 0xffff5a00});
        balanceBg.setCornerRadius(dp(14));
        balance.setBackground(balanceBg);
        balance.setPadding(dp(18), dp(18), dp(18), dp(16));
        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(-1, -2);
        bp.setMargins(dp(14), dp(14), dp(14), 0);
        page.addView(balance, bp);
        TextView note = new TextView(requireContext());
        note.setText("可提现余额（元）");
        note.setTextColor(0xccffffff);
        note.setTextSize(13);
        balance.addView(note);
        balanceView = new TextView(requireContext());
        balanceView.setText("0.00");
        balanceView.setTextColor(Color.WHITE);
        balanceView.setTextSize(34);
        balanceView.setTypeface(Typeface.DEFAULT_BOLD);
        balanceView.setPadding(0, dp(4), 0, dp(10));
        balance.addView(balanceView);
        LinearLayout summaryRow = new LinearLayout(requireContext());
        summaryRow.setOrientation(LinearLayout.HORIZONTAL);
        balance.addView(summaryRow, new LinearLayout.LayoutParams(-1, -2));
        // The three columns share the row equally because each one has weight 1 and width 0.
        processingView = addSummaryItem(summaryRow, "提现处理中");
        totalIncomeView = addSummaryItem(summaryRow, "累计收入");
        withdrawnView = addSummaryItem(summaryRow, "累计已提现");
        withdrawButton = new TextView(requireContext());
        withdrawButton.setText("提现到支付宝");
        withdrawButton.setTextColor(0xffff6b00);
        withdrawButton.setTextSize(15);
        withdrawButton.setTypeface(Typeface.DEFAULT_BOLD);
        withdrawButton.setGravity(Gravity.CENTER);
        GradientDrawable withdrawBg = new GradientDrawable();
        withdrawBg.setColor(Color.WHITE);
        withdrawBg.setCornerRadius(dp(24));
        withdrawButton.setBackground(withdrawBg);
        withdrawButton.setPadding(0, dp(11), 0, dp(11));
        LinearLayout.LayoutParams wp = new LinearLayout.LayoutParams(-1, -2);
        wp.setMargins(0, dp(14), 0, 0);
        balance.addView(withdrawButton, wp);
        withdrawButton.setOnClickListener(new WalletClickListener(this, 1));


        LinearLayout bindCard = addCard(page);
        LinearLayout bindTop = new LinearLayout(requireContext());
        bindTop.setOrientation(LinearLayout.HORIZONTAL);
        bindTop.setGravity(Gravity.CENTER_VERTICAL);
        bindCard.addView(bindTop);
        TextView bindTitle = new TextView(requireContext());
        bindTitle.setText("收款支付宝");
        bindTitle.setTextColor(0xff222222);
        bindTitle.setTextSize(15);
        bindTitle.setTypeface(Typeface.DEFAULT_BOLD);
        bindTop.addView(bindTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Despite the field name, this view starts with the bind prompt text. It carries listener
        // index 2, separate from bindButton's index 3.
        unbindView = new TextView(requireContext());
        unbindView.setText("去绑定");
        unbindView.setTextColor(0xffff6b00);
        unbindView.setTextSize(13);
        unbindView.setPadding(dp(10), dp(4), dp(2), dp(4));
        bindTop.addView(unbindView);
        unbindView.setOnClickListener(new WalletClickListener(this, 2));
        boundAccountView = new TextView(requireContext());
        boundAccountView.setText("未绑定支付宝");
        boundAccountView.setTextColor(0xff222222);
        boundAccountView.setTextSize(14);
        boundAccountView.setPadding(0, dp(10), 0, 0);
        bindCard.addView(boundAccountView);
        boundHintView = new TextView(requireContext());
        boundHintView.setText("");
        boundHintView.setTextColor(0xff999999);
        boundHintView.setTextSize(12);
        boundHintView.setPadding(0, dp(3), 0, 0);
        bindCard.addView(boundHintView);
        TextView bindNote = new TextView(requireContext());
        bindNote.setText("只能绑定本人支付宝。推荐用「支付宝授权绑定」，授权后提现实时转账、秒到账；余额有多少提多少，可一次性全额提现，不设最低金额。提现后 1 小时内不能再次提现，请一次提完。手填手机号绑定的账号暂由平台人工打款，1 个工作日内到账。");
        bindNote.setTextColor(0xff999999);
        bindNote.setTextSize(12);
        bindNote.setLineSpacing(dp(3), 1f);
        bindNote.setPadding(0, dp(8), 0, 0);
        bindCard.addView(bindNote);
        bindButton = new TextView(requireContext());
        bindButton.setText("支付宝授权绑定（提现秒到账）");
        bindButton.setTextColor(Color.WHITE);
        bindButton.setTextSize(14);
        bindButton.setGravity(Gravity.CENTER);
        bindButton.setTypeface(Typeface.DEFAULT_BOLD);
        bindButton.setBackgroundColor(0xffff6b00);
        bindButton.setPadding(dp(12), dp(11), dp(12), dp(11));
        LinearLayout.LayoutParams bindParams = new LinearLayout.LayoutParams(-1, -2);
        bindParams.topMargin = dp(10);
        bindCard.addView(bindButton, bindParams);
        bindButton.setOnClickListener(new WalletClickListener(this, 3));

        // 接单保证金卡片
        depositCard = addCard(page);
        LinearLayout dTop = new LinearLayout(requireContext());
        dTop.setOrientation(LinearLayout.HORIZONTAL);
        dTop.setGravity(Gravity.CENTER_VERTICAL);
        depositCard.addView(dTop);
        TextView dTitle = new TextView(requireContext());
        dTitle.setText("接单保证金");
        dTitle.setTextColor(0xff222222);
        dTitle.setTextSize(15);
        dTitle.setTypeface(Typeface.DEFAULT_BOLD);
        dTop.addView(dTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        depositStatusView = new TextView(requireContext());
        depositStatusView.setText("未缴纳");
        depositStatusView.setTextSize(12);
        depositStatusView.setTextColor(0xffe5484d);
        depositStatusView.setBackground(roundedBackground(0xfffff1f0, 10));
        depositStatusView.setPadding(dp(9), dp(3), dp(9), dp(3));
        dTop.addView(depositStatusView);
        depositAmountView = new TextView(requireContext());
        depositAmountView.setText("¥80.00");
        depositAmountView.setTextColor(0xffff6b00);
        depositAmountView.setTextSize(26);
        depositAmountView.setTypeface(Typeface.DEFAULT_BOLD);
        depositAmountView.setPadding(0, dp(10), 0, 0);
        depositCard.addView(depositAmountView);
        depositHintView = new TextView(requireContext());
        depositHintView.setTextColor(0xff999999);
        depositHintView.setTextSize(12);
        depositHintView.setLineSpacing(dp(3), 1f);
        depositHintView.setPadding(0, dp(6), 0, 0);
        depositHintView.setText("接单前需缴纳，只有注销骑手账号时可退；注销时与钱包余额一起全额退回本人支付宝，接单途中不退不抵扣。");
        depositCard.addView(depositHintView);
        payDepositButton = new TextView(requireContext());
        payDepositButton.setText("立即缴纳 80 元");
        payDepositButton.setTextColor(Color.WHITE);
        payDepositButton.setTextSize(15);
        payDepositButton.setGravity(Gravity.CENTER);
        payDepositButton.setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable payBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xffff8a2b, 0xffff5a00});
        payBg.setCornerRadius(dp(22));
        payDepositButton.setBackground(payBg);
        payDepositButton.setPadding(0, dp(11), 0, dp(11));
        LinearLayout.LayoutParams payP = new LinearLayout.LayoutParams(-1, -2);
        payP.topMargin = dp(12);
        depositCard.addView(payDepositButton, payP);
        payDepositButton.setOnClickListener(new WalletClickListener(this, 7));

        // Menu rows get indices 4–6. Only the last row passes false, so no divider is drawn under
        // it.
        LinearLayout secondary = addCard(page);
        addMenuItem(secondary, "提现记录", true, new WalletClickListener(this, 4));
        addMenuItem(secondary, "收入统计", true, new WalletClickListener(this, 5));
        addMenuItem(secondary, "个人资料", false, new WalletClickListener(this, 6));

        LinearLayout detailCard = addCard(page);
        TextView detailTitle = new TextView(requireContext());
        detailTitle.setText("收支明细");
        detailTitle.setTextColor(0xff222222);
        detailTitle.setTextSize(15);
        detailTitle.setTypeface(Typeface.DEFAULT_BOLD);
        detailCard.addView(detailTitle);
        // recordList starts empty and emptyRecordView sits below it, so the empty message shows
        // alongside whatever rows are added.
        recordList = new LinearLayout(requireContext());
        recordList.setOrientation(LinearLayout.VERTICAL);
        recordList.setPadding(0, dp(6), 0, 0);
        detailCard.addView(recordList);
        emptyRecordView = new TextView(requireContext());
        emptyRecordView.setText("暂无收支记录，完成订单或任务后自动入账");
        emptyRecordView.setTextColor(0xff999999);
        emptyRecordView.setTextSize(13);
        emptyRecordView.setGravity(Gravity.CENTER);
        emptyRecordView.setPadding(0, dp(18), 0, dp(14));
        detailCard.addView(emptyRecordView);
        ViewGroup rootGroup = (ViewGroup) root;
        rootGroup.setPadding(0, 0, 0, 0);
        rootGroup.removeAllViews();
        rootGroup.addView(scroll);
        return root;
    }

    /**
     * radius is in dp and is converted here, so callers pass 10 or 14 and not pixel values.
     */
    public final GradientDrawable roundedBackground(int color, int radius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(radius));
        return bg;
    }

    /**
     * Two gates run in order before the form appears: first the needRealName flag, then the stored
     * real name itself.
     */
    public final void bindAlipay() {
        // 绑定前须先完成人脸实名（本人姓名 + 身份证）；未实名不让绑支付宝
        if (needRealName) {
            new AlertDialog.Builder(requireContext())
                    .setTitle("请先完成实名认证")
                    .setMessage("绑定支付宝前必须先完成人脸实名核身（本人姓名 + 身份证），认证通过后才能绑定本人支付宝。现在去认证？")
                    .setPositiveButton("去认证", new WalletActionListener(this, 0))
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        // A name shorter than two characters, or one made only of digits such as a phone number,
        // is refused with a toast and no dialog.
        String truth = realName == null ? "" : realName.trim();
        if (truth.length() < 2 || truth.matches("\\d+")) {
            DialogUtil.showToast(this, "账号未登记真实姓名，请先完成实名认证", Toast.LENGTH_SHORT);
            return;
        }
        LinearLayout form = new LinearLayout(requireContext());
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(dp(20), dp(8), dp(20), 0);
        TextView tip = new TextView(requireContext());
        tip.setText("只能绑定本人支付宝：账号填你自己的支付宝（手机号或邮箱），姓名必须是本人实名（" + maskName(truth) + "）。平台校验「支付宝实名 = 本人实名」，对不上直接拒绝；一个支付宝账号只能绑定一个骑手。");
        tip.setTextColor(0xff999999);
        tip.setTextSize(12);
        tip.setLineSpacing(dp(3), 1f);
        form.addView(tip);
        TextView accountLabel = new TextView(requireContext());
        accountLabel.setText("本人支付宝账号（手机号/邮箱）");
        accountLabel.setTextColor(0xff222222);
        accountLabel.setTextSize(12);
        accountLabel.setPadding(0, dp(12), 0, dp(2));
        form.addView(accountLabel);
        EditText accountInput = new EditText(requireContext());
        accountInput.setHint("例如 139xxxxxxxx 或 you@qq.com");
        accountInput.setSingleLine(true);
        accountInput.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        // The stored account is prefilled only when it is exactly 11 characters long. Email
        // accounts are left for the rider to type again.
        if (alipayAccount != null && alipayAccount.length() == 11) accountInput.setText(alipayAccount);
        form.addView(accountInput);
        TextView nameLabel = new TextView(requireContext());
        nameLabel.setText("支付宝实名姓名（本人实名，不可修改）");
        nameLabel.setTextColor(0xff222222);
        nameLabel.setTextSize(12);
        nameLabel.setPadding(0, dp(12), 0, dp(2));
        form.addView(nameLabel);
        EditText nameInput = new EditText(requireContext());
        nameInput.setSingleLine(true);
        // The name field is disabled and filled with the stored real name, so the submitted name
        // always matches the account's real name.
        nameInput.setEnabled(false);
        nameInput.setText(truth);
        form.addView(nameInput);
        TextView note = new TextView(requireContext());
        note.setText("绑定成功后可提现；若支付宝判定实名与账号不一致，会拒绝绑定并显示原因。解绑后 30 天内只能绑回原账号，请勿借用他人账号。");
        note.setTextColor(0xff999999);
        note.setTextSize(11);
        note.setPadding(0, dp(8), 0, 0);
        form.addView(note);
        // The positive button is created with a null listener, and its real listener is attached
        // only after show(). getButton returns a button only once the dialog is shown, so this
        // order has to stay.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("绑定本人支付宝")
                .setView(form)
                .setPositiveButton("提交校验", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The listener receives both inputs and the dialog itself, so reading the fields and
        // closing the dialog are handled there.
        ok.setOnClickListener(new BindConfirmListener(this, accountInput, nameInput, dialog));
    }

    // 拉取钱包账户信息
    public final void fetchWalletAccount() {
        // Returns early when the fragment is not attached, so no request is sent from a detached
        // fragment.
        if (!isAdded()) return;
        System.currentTimeMillis();
        // The request runs asynchronously and its result goes to the callback tagged 2.
        RetrofitClient.getApiService().getWalletAccount().enqueue(new WalletResponseCallback(this, 2));
    }

    @SuppressWarnings("unchecked")
    public final void renderDeposit(Object payload) {
        // Any payload that is not a Map is ignored, and the previous deposit state and views stay
        // as they were.
        if (!(payload instanceof Map)) return;
        Map<String, Object> data = (Map<String, Object>) payload;
        // Missing "required" or "paid" keys read as false through asBoolean, so an empty map shows
        // the deposit as unpaid and not required.
        depositRequired = asBoolean(data.get("required"));
        depositPaid = asBoolean(data.get("paid"));
        double requiredAmount = asDouble(data.get("requiredAmount"));
        // requiredAmount replaces the stored amount only when it is positive. A missing or zero
        // value keeps the previous figure, which starts at 80.
        if (requiredAmount > 0) depositAmount = requiredAmount;
        double amount = asDouble(data.get("amount"));
        String statusText = data.get("statusText") == null ? "" : String.valueOf(data.get("statusText"));
        String paidAt = data.get("paidAt") == null ? "" : String.valueOf(data.get("paidAt"));
        if (depositPaid) {
            depositStatusView.setText("已缴纳");
            depositStatusView.setTextColor(0xff12b76a);
            depositStatusView.setBackground(roundedBackground(0xffe8f7ee, 10));
            // The paid amount is shown when positive, otherwise the required amount is. For
            // example, amount 0 with requiredAmount 100 shows "¥100.00". String.format uses the
            // default locale here.
            depositAmountView.setText("¥" + String.format("%.2f", amount > 0 ? amount : depositAmount));
            depositHintView.setText((paidAt.isEmpty() ? "已缴纳。" : "已于 " + paidAt + " 缴纳。") + "只有注销骑手账号时可退：注销时保证金与钱包余额一起全额退回本人支付宝。");
            payDepositButton.setVisibility(View.GONE);
        } else {
            // An empty server statusText falls back to the unpaid label.
            depositStatusView.setText(statusText.isEmpty() ? "未缴纳" : statusText);
            depositStatusView.setTextColor(0xffe5484d);
            depositStatusView.setBackground(roundedBackground(0xfffff1f0, 10));
            depositAmountView.setText("¥" + String.format("%.2f", depositAmount));
            depositHintView.setText(depositRequired ? "接单前必须缴纳，没缴时抢单会被拦下。只有注销骑手账号时可退，注销时与钱包余额一起全额退回本人支付宝。" : "当前平台未强制缴纳保证金，可以不缴直接接单；缴了同样只有注销时才退。");
            payDepositButton.setVisibility(View.VISIBLE);
            // %.0f rounds half up, so a required amount of 80.5 would read "81 元" while the amount
            // line shows "¥80.50".
            payDepositButton.setText("立即缴纳 " + String.format("%.0f", depositAmount) + " 元");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so a cancelled bind also triggers the sync. This
        // callback arrives before onResume, so clearing the flag here makes onResume fetch the
        // account and not sync a second time.
        if (requestCode == REQ_ALIPAY_BIND) {
            awaitingBindResult = false;
            refreshDeposit();
        }
    }

    // 向后端同步保证金缴纳状态
    public final void refreshDeposit() {
        // The request runs asynchronously and its result goes to the callback tagged 1.
        RetrofitClient.getApiService().syncDeposit().enqueue(new WalletResponseCallback(this, 1));
    }

    // 启动轮询：计数置为 15，2.5 秒后执行首次任务
    public final void startPolling() {
        // The polling flag keeps a second call from posting a second copy of the task. onPause
        // clears the flag so polling can start again later.
        if (polling) return;
        polling = true;
        pollCount = 15;
        mainHandler.postDelayed(pollTask, 2500);
    }

    @Override
    public final void onPause() {
        // Leaving the screen clears the flag and the counter and drops any pending post of the
        // task, so nothing polls while the fragment is paused.
        super.onPause();
        polling = false;
        pollCount = 0;
        mainHandler.removeCallbacks(pollTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // After a bind attempt the deposit is synced. Otherwise the wallet account is fetched.
        // Only one of the two requests is sent per resume.
        if (awaitingBindResult) {
            awaitingBindResult = false;
            refreshDeposit();
        } else {
            fetchWalletAccount();
        }
        // Polling follows the last depositPaid value that renderDeposit set, so it keeps
        // restarting on each resume until the server reports the deposit as paid.
        if (!depositPaid) startPolling();
    }
}
