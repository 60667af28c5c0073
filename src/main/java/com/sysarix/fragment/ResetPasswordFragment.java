package com.sysarix.fragment;

// Placeholder: completed by a later issue.
public class ResetPasswordFragment extends androidx.fragment.app.Fragment {}
