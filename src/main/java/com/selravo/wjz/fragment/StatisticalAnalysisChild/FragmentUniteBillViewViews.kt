// Stand-in for the Kotlin Android Extensions view properties of layout fragment_unite_bill on a
// View (the plugin is not part of this build): each one looks its view up by id under that view.
package kotlinx.android.synthetic.main.fragment_unite_bill.view

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.selravo.wjz.R

val View.rl_unite_date_center: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_unite_date_center)!!
val View.ll_unite_select_date: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_unite_select_date)!!
val View.btn_uni_year: Button get() = findViewById<Button>(R.id.btn_uni_year)!!
val View.btn_uni_moth: Button get() = findViewById<Button>(R.id.btn_uni_moth)!!
