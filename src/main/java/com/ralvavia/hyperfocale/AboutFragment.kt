/*
 * Shows the about page of the pager and connects two of its views to click listener objects that
 * receive this fragment. onAttach casts the host context to
 * SettingsFragment.OnFragmentInteractionListener and keeps it in mListener until onDetach clears
 * it. While it is attached, the fragment asks the host to select tab "3" each time the page
 * becomes visible to the user.
 */
package com.ralvavia.hyperfocale

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [SettingsFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 */
class AboutFragment : Fragment() {

    private var rootView: View? = null

    /**
     * Host activity as cast in onAttach, or null outside the attach-detach window;
     * setUserVisibleHint checks it for null before calling selectTab.
     */
    private var mListener: SettingsFragment.OnFragmentInteractionListener? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_about, container,false)
        rootView = v



        val playStore = v.findViewById<android.view.View>(R.id.checkMyApps)
        playStore.setOnClickListener(CheckMyAppsClickListener(this))

        val copyright = v.findViewById<android.view.View>(R.id.copyright)
        copyright.setOnClickListener(CopyrightClickListener(this))

        return v
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            bundle.getString(ARG_PARAM1)
            bundle.getString(ARG_PARAM2)
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * When the page becomes visible while the fragment is added, onResume runs again. The host is
     * then asked for tab "3", which MainActivity.selectTab maps to the about menu item.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isAdded()) {
            onResume()
        }
        if (mListener != null && isVisibleToUser) {
            mListener!!.selectTab("3")
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isVisible) {
            return
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface makes this cast throw, and the
            // exception is rethrown with a message naming the context.
            mListener = context as SettingsFragment.OnFragmentInteractionListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString() + " must implement OnFragmentInteractionListener"
            )
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"

    }
}// Required empty public constructor
