/*
 * Full-screen account page that shows the stored User's expire date, formatted with PATTERN_TWO,
 * and opens UserIdActivity when the site text is tapped.
 */
package com.zaldator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.UserDao;
import com.zaldator.entity.User;
import com.zaldator.main.R;
import com.zaldator.util.DateUtil;

public class MineActivity extends AppCompatActivity {

	public final MineActivity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// The full-screen flag is set before the layout is inflated below.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);		
        
        super.setContentView(R.layout.mine_activity);
        
        TextView siteTextView = this.findViewById(R.id.siteTextView);
        siteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				self.openIntent(self, UserIdActivity.class);	
			}
		});
        // If reading the User fails, the error is printed and the expire text keeps whatever the
        // layout holds.
        try {
        	this.initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void initComponents() throws Exception{
    	final User user = UserDao.getUser(EyeSQLiteOpenHelper.getDb());
    	TextView expireTextView = this.findViewById(R.id.expireTextView);
    	expireTextView.setText(DateUtil.toDateStr(user.getExpire(), DateUtil.PATTERN_TWO));
    }
    
    /**
     * Starts each target through self, so the anonymous listener above can call it directly.
     */
    public void openIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);		
		self.startActivity(intent);
	}
}
