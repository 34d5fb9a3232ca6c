// Stand-in for Google Play services auth: the account screen; OK returns the typed e-mail, Cancel or Back none.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class StandInSignInActivity extends Activity {
    static final String EXTRA_EMAIL = "email";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText email = new EditText(this);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            // Any non-empty text passes as the e-mail, where Google's sign-in offers only real
            // accounts; an empty field keeps the screen open.
            if (email.length() == 0) return;
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, email.getText().toString()));
            finish();
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finish());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(email);
        layout.addView(ok);
        layout.addView(cancel);
        setContentView(layout);
    }
}
