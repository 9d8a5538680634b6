/*
 * Shows an error screen whose retry button opens WebActivity and closes this screen only when
 * MyUtility.isConnected reports a network; otherwise a tap does nothing and the user stays here.
 */
package monster.jp.fourq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

public class ErrorActivity extends Activity implements View.OnClickListener {
    private ImageButton retryBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_error);

        retryBtn = findViewById(R.id.error);
        retryBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.error:
            noReception();
            break;
        }
    }

    private void noReception() {

        // 通信可能なら Web 画面へ戻る
        if (MyUtility.isConnected(getApplicationContext())) {
            Intent i = new Intent(ErrorActivity.this, WebActivity.class);
            startActivity(i);
            // Finishing removes the error screen from the back stack, so pressing back from
            // WebActivity does not return here.
            finish();
        }
    }
}
