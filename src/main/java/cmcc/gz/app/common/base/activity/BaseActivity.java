/*
 * Empty Activity base that BaseVerificationActivity extends; it adds no behavior of its own.
 */
package cmcc.gz.app.common.base.activity;

import android.app.Activity;

public class BaseActivity extends Activity {

}
