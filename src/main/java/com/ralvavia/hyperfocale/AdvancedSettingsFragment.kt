/*
 * Shows the advanced settings page: the list of apertures on offer, with controls to edit that
 * list in a separate list editor or reset it to the built-in list. onCreateView inflates the
 * layout, finds the views, routes every click to onClick and fills the aperture text from
 * AppPreferences. onResume and setUserVisibleHint refresh the text when the page comes back into
 * view. The view fields stay null until onCreateView runs, and the methods that read them unwrap
 * them with !!, so those methods must only run after the view exists.
 */
package com.ralvavia.hyperfocale

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.talnedex.phototoolslib.listeditor.ListEditorActivity

private const val argParam1Key = "param1"
private const val argParam2Key = "param2"

class AdvancedSettingsFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onAttach from the host context and cleared in onDetach, so setUserVisibleHint's null
     * check skips the notification once the fragment is detached.
     */
    private var listener: SettingsFragment.OnFragmentInteractionListener? = null
    private var preferences: AppPreferences? = null
    private var rootView: View? = null
    private var resetButton: Button? = null
    private var editButton: Button? = null
    private var apertureValuesText: TextView? = null

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onResume() {
        Log.d(logTag, "onResume")
        super.onResume()
        // setUserVisibleHint also calls onResume directly, so the refresh is skipped unless the
        // view is actually showing.
        if (!isVisible) {
            return
        }

        updateApertureText()
}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_settings_adv, container, false)

        preferences = AppPreferences.getInstance(activity!!)
        preferences!!.brightTheme


        editButton = rootView!!.findViewById(R.id.btnEditAperture)
        editButton!!.setOnClickListener(this)

        resetButton = rootView!!.findViewById(R.id.btnResetAperture)
        resetButton!!.setOnClickListener(this)
    
        apertureValuesText = rootView!!.findViewById(R.id.tvApertureValues)
        apertureValuesText!!.setOnClickListener(this)

        updateApertureText()

        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(argParam1Key)
            it.getString(argParam2Key)
        }
    }

    fun updateApertureText() {
        val s = "f/" + preferences!!.availableApertures.replace("@".toRegex(), ", f/")

        apertureValuesText!!.text = s
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(logTag, "setUserVisibleHint($isVisibleToUser)")
        // Becoming visible while attached replays onResume, so the aperture text is redrawn from
        // the current preferences.
        if (isVisibleToUser && isAdded()) {
            onResume()
        }
        if (isVisibleToUser && listener != null) {
            listener!!.onFragmentInteraction("2")
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The edit button and the text itself both open the editor on the current list; the
            // result is delivered with request code apertureRequestCode (120).
            R.id.btnEditAperture, R.id.tvApertureValues -> openListEditor(preferences!!.availableApertures, "Edition des ouvertures", apertureRequestCode, false, R.string.edit_title_apertures)
            R.id.btnResetAperture -> {
                // An empty stored list makes AppPreferences.availableApertures fall back to
                // R.string.availableApertures, so the redraw below shows the defaults.
                preferences!!.preferedApertures = ""
                updateApertureText()
                Snackbar.make(rootView!!, "Ouvertures réinitialisées aux valeurs par défaut", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Passes the list and the editor options under fixed extra keys, then starts the editor for a
     * result so the answer arrives tagged with requestCode.
     */
    private fun openListEditor(listToEdit: String, title: String, requestCode: Int, convertToTime: Boolean, guideId: Int) {
        val intent = Intent(activity, ListEditorActivity::class.java)

        intent.putExtra("ListToEdit", listToEdit)
        intent.putExtra("SortOrder", 1)
        intent.putExtra("AllowDismiss", true)
        intent.putExtra("AllowPin", false)
        intent.putExtra("Title", title)
        intent.putExtra("ConvertToTime", convertToTime)
        intent.putExtra("GuideId", guideId)

        startActivityForResult(intent, requestCode)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the interface, the cast throws, and the exception is
            // rethrown with a message that names the context.
            listener = context as SettingsFragment.OnFragmentInteractionListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    companion object {
        val apertureRequestCode = 120
        private val logTag = "ZZ1"
    }
}
