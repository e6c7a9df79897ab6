/*
 * An empty Fragment subclass that adds no members or behaviour.
 */
package com.cyretra.kracrechargeb2c.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
