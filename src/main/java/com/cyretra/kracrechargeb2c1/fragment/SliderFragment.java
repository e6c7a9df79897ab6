/*
 * Inflates the fragment_slider layout and returns it as the fragment's view, with no other state
 * or behavior.
 */
package com.cyretra.kracrechargeb2c1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyretra.kracrechargeb2c1.R;

public class SliderFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager, and container supplies
        // only the layout parameters.
        return inflater.inflate(R.layout.fragment_slider, container,false);
    }
}
