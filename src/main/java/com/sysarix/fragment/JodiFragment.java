package com.sysarix.fragment;

// Placeholder: completed by a later issue.
public class JodiFragment extends androidx.fragment.app.Fragment {}
