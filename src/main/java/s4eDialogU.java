/*
 * Shows a modal dialog that describes an auto-renewing weekly subscription, in Russian or English,
 * with the caller's price spliced into HTML text. s4eDialogUShow starts a worker thread that only
 * posts a task back to the calling thread's handler, so the dialog appears there after the method
 * has returned. The task reads the app's icon and label for the dialog header, then renders one of
 * the two HTML string pairs into a clickable TextView. The class keeps no state between calls, so
 * each call opens a new dialog.
 */
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.ideaworks3d.marmalade.LoaderActivity;

class s4eDialogU {

    /**
     * Each language uses a pair of strings that are joined around the price: the first ends just
     * before the amount and the second starts with the closing period. For example, a price of
     * "$0.99" gives "...Weekly subscription is $0.99." followed by the cancellation text.
     */
    static final String str1_ru = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body><p><font color=\"#FFD33B\"><b>Волшебное удвоение<b></font> – это платная подписка с автоматическим продлением. Она позволяет удвоить ежедневную награду и награду за просмотр видео.</p><p>Подписка на неделю стоит ";
    static final String str2_ru = ".</p><p>Отмена подписки<br>Подписку можно отменить в любой момент. Просмотреть и отменить подписку можно на экране «Мои приложения» в приложении Play Store или на странице с описанием приложения в Play Store. Больше информации вы найдете по ссылке: <a href=\"https://support.google.com/googleplay/answer/7018481?hl=ru\">https://support.google.com/googleplay/answer/7018481?hl=ru</a><p>Если вы отмените подписку во время уже оплаченного периода, Google Play не вернет оплату, однако вы сможете пользоваться преимуществами подписки до окончания текущего оплаченного периода. Подписка будет отменена по завершении текущего оплаченного периода.</p><p>Удаление приложения<br>Если Вы решите удалить приложение во время оплаченного периода, вы получите от приложения Play Store предупреждение о наличии активной подписки. Если вы все же решите удалить приложение, подписка останется активной, и списание оплаты продолжится. Вы сможете отменить все имеющиеся подписки в любой момент с экрана «Мои приложения» в приложении Play Store. Если вы решите отменить удаление приложения, оно сохранится без изменений вместе с имеющимися подписками.</p></body></html>";

    static final String str1_en = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body><p><font color=\"#FFD33B\"><b>Magic Doubling<b></font> is a paid auto-renewable subscription that allows you to double your daily bonus and advertisement reward.</p><p>Weekly subscription is ";
    static final String str2_en = ".</p><p>Subscription cancellation<br>You may cancel the subscription at any time. You can view the subscriptions and cancel them from the My Apps screen in the Play Store app or from the app's product details page in the Play Store app. For more information please visit the link <a href=\"https://support.google.com/googleplay/answer/7018481?hl=ru\">https://support.google.com/googleplay/answer/7018481?hl=ru</a><p>If you cancel subscription during a billing cycle, Google Play doesn’t offer a refund; instead it allows you to enjoy its benefits until the end of the current billing cycle. The cancellation comes into effect after the current billing period has passed.</p><p>App uninstallation<br>If you decide to uninstall the app after purchasing a subscription, the Play Store app will remind you that you have an active subscription. If you still decide to uninstall the app, the subscription remains active and recurring billing continues. You can return to cancel associated subscriptions at any time in the My apps screen of the Play store app. If you choose to cancel the uninstallation, the app and subscriptions remain as they were.</p></body></html>";

    /**
     * The price goes into the HTML unescaped, so any markup characters in it are interpreted by
     * Html.fromHtml. isRus picks the Russian pair when true and the English pair otherwise.
     */
    public void s4eDialogUShow(final String price, final boolean isRus) {

        // The light alert theme gives the dialog a light background, which is why the text colour
        // is later set to black.
        final AlertDialog.Builder adb = new AlertDialog.Builder(LoaderActivity.m_Activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        // A Handler built without an explicit Looper binds to the calling thread's looper. This
        // method must therefore be called on a thread that has one, such as the UI thread, or the
        // constructor throws.
        final Handler mHandler = new Handler();
        final Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built and shown on the thread that created the handler
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Icon and label start as null so that a failed package lookup leaves the
                        // header empty.
                        Drawable icon = null;
                        CharSequence label = null;
                        try {
                            PackageManager packageManager = LoaderActivity.m_Activity.getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(LoaderActivity.m_Activity.getApplicationContext().getPackageName(), 0);
                            icon = packageInfo.applicationInfo.loadIcon(packageManager);
                            label = packageInfo.applicationInfo.loadLabel(packageManager);
                        } catch (Throwable exception) {
                            // A lookup failure is only logged, and the dialog is still shown
                            // without an icon or title.
                            exception.printStackTrace();
                        }
                        if (icon != null) {
                            adb.setIcon(icon);
                        }
                        if (label != null) {
                            adb.setTitle(label);
                        }
                        // No buttons are added, so the back key and a tap outside the dialog are
                        // the only ways to close it.
                        adb.setCancelable(true);
                        adb.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                        // The dialog is created before its content view is set, so setView is
                        // called on the dialog rather than on the builder.
                        AlertDialog dialog = adb.create();
                        dialog.setCanceledOnTouchOutside(true);
                        TextView tv = new TextView(LoaderActivity.m_Activity);
                        // LinkMovementMethod makes the anchor in the HTML tappable, so the user
                        // can open the help page from the dialog.
                        tv.setMovementMethod(LinkMovementMethod.getInstance());

                        if (isRus) {
                            // FROM_HTML_MODE_LEGACY separates block elements such as paragraphs
                            // with blank lines.
                            tv.setText(Html.fromHtml(str1_ru + price + str2_ru, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tv.setText(Html.fromHtml(str1_en + price + str2_en, Html.FROM_HTML_MODE_LEGACY));
                        }

                        // The padding values are raw pixels, so the margin looks narrower on
                        // denser screens.
                        tv.setPadding(20, 20, 20, 20);
                        tv.setTextColor(Color.BLACK);
                        dialog.setView(tv);
                        dialog.show();
                    }
                });
            }
        });
        // The thread ends as soon as it has posted the task, and the dialog is shown later when
        // the caller's looper runs that task.
        mThread.start();
    }
}
