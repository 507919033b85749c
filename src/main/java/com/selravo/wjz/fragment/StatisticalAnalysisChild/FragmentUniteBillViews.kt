// Stand-in for the Kotlin Android Extensions view properties of layout fragment_unite_bill (the
// plugin is not part of this build): each one looks its view up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_unite_bill

import android.support.v4.app.Fragment
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.selravo.wjz.R

val Fragment.ll_unite_select_date: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_unite_select_date)!!
val Fragment.ll_unite_date: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_unite_date)!!
val Fragment.ll_unite_bill_time: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_unite_bill_time)!!
val Fragment.rl_unite_date: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_unite_date)!!
val Fragment.elUniteList: ExpandableListView get() = view!!.findViewById<ExpandableListView>(R.id.elUniteList)!!
