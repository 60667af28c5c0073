package com.sysarix.fragment;

// Placeholder: completed by a later issue.
public class SelectLanguageFragment extends androidx.fragment.app.Fragment {}
