/*
 * Redeems the code passed in the "activationCode" extra and reports the outcome in one text view.
 * A blank code is rejected at once. Otherwise a background thread sends it through
 * ActivationCodeRecordService and stores the returned balance and expiry in the local user row. It
 * then posts the success or error text back to the main thread.
 */
package com.zaldator;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.UserDao;
import com.zaldator.entity.User;
import com.zaldator.exception.BusinessException;
import com.zaldator.main.R;
import com.zaldator.service.ActivationCodeRecordService;
import com.zaldator.util.DateUtil;
import com.zaldator.util.StringUtil;

import java.util.Date;
import java.util.Map;

public class BlankActivity extends AppCompatActivity {

    public final BlankActivity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.blank_activity);
        final TextView resultTextView = findViewById(R.id.resultTextView);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, which takes the blank-code branch
        // below.
        final String activationCode = intent.getStringExtra("activationCode");

        if (StringUtil.isBlank(activationCode)) {
            resultTextView.setText("请输入激活码！");
            resultTextView.setTextColor(Color.RED);
        } else {
            resultTextView.setText("激活中...");

            // The service call and database write run off the main thread; every result branch
            // must go through runOnUiThread before touching resultTextView.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, Object> map = ActivationCodeRecordService.useActivationCode(activationCode, EyeSQLiteOpenHelper.getDb());
                        // The response map must carry "expire" as a String in DateUtil.PATTERN_TWO
                        // and "value" as an Integer; a different type throws ClassCastException
                        // and lands in the generic handler.
                        Date expire = DateUtil.toDate((String) map.get("expire"), DateUtil.PATTERN_TWO);
                        Integer value = (Integer) map.get("value");

                        // A fresh User carries only balance and expiry; which stored columns
                        // change is decided by UserDao.update.
                        User user = new User();
                        user.setBalance(value);
                        user.setExpire(expire);
                        UserDao.update(EyeSQLiteOpenHelper.getDb(), user);
                        // 界面只能在主线程更新
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resultTextView.setText("激活成功！");
                                resultTextView.setTextColor(getResources().getColor(R.color.colorMyGreenTwo));
                            }
                        });
                    } catch (final BusinessException e) {
                        // BusinessException messages are shown to the user verbatim in red, while
                        // any other exception shows a fixed unknown-error text.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resultTextView.setText(e.getMessage());
                                resultTextView.setTextColor(Color.RED);
                            }
                        });
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resultTextView.setText("未知异常！");
                                resultTextView.setTextColor(Color.RED);
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
