/*
 * Connects a StatsPreferencesFragment to its inflated layout for Butter Knife. bind looks up each
 * required view by id in the given source, casts it into the fragment's fields, and installs
 * debounced click listeners that forward to the fragment's handlers. The fragment calls
 * ButterKnife.bind from onCreateView, which routes here, and ButterKnife.unbind from
 * onDestroyView, which routes to unbind. The forty radio views are looked up twice: once to attach
 * the shared onCheckboxClick listener, and once to build the ordered mCheckbox list whose
 * positions the fragment indexes directly. The fragment's fields and handlers have no access
 * modifier, so this class has to stay in the same package.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;

import com.pelvovik.bearshunt.R;

/**
 * T is bounded to the fragment type so the binder can write its package-private view fields and
 * call its handlers directly. The same binder therefore also serves any subclass of the fragment.
 */
public class StatsPreferencesFragment$$ViewBinder<T extends com.pelvovik.bearshunt.fragments.StatsPreferencesFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Runs every lookup in a fixed order. The first view that is missing makes the finder throw,
     * so fields assigned before that point stay set and the rest stay untouched. The description
     * strings only feed that error message, naming which field or method needed the id.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup. It only carries a view from findRequiredView to the following
        // cast or setOnClickListener, so each block must reassign it before using it.
        View view;
        // heightMin backs both a field and a click handler, so one lookup feeds both and the
        // description names both for the failure message.
        view = finder.findRequiredView(source, R.id.heightMin, "field 'mHeightMin' and method 'onHeightMinClick'");
        // The cast must match the field's declared type, TextView for mHeightMin. If the layout
        // declares an unrelated widget type under this id, binding fails here rather than later
        // when the field is used.
        target.mHeightMin = finder.castView(view, R.id.heightMin, "field 'mHeightMin'");
        // DebouncingOnClickListener drops a click that arrives before the re-enable posted by the
        // previous debounced click has run. The flag it uses is shared by every such listener, so
        // rapid taps on two different bound views also collapse to one.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                // The clicked view p0 is ignored. The handler opens the height picker and writes
                // the choice back through the mHeightMin field bound just above.
                target.onHeightMinClick();
            }
        });
        // Same pattern as heightMin. Both height fields must exist in the layout even though the
        // fragment only uses them to open a picker dialog and show its result.
        view = finder.findRequiredView(source, R.id.heightMax, "field 'mHeightMax' and method 'onHeightMaxClick'");
        // mHeightMax is also typed TextView. validateHeightFields may overwrite its text with
        // mHeightMin's when the picked range is inverted.
        target.mHeightMax = finder.castView(view, R.id.heightMax, "field 'mHeightMax'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onHeightMaxClick();
            }
        });
        // The weight fields get no click listener here. The fragment attaches its own focus-change
        // listener to them after binding, so bind must finish before onCreateView installs it.
        view = finder.findRequiredView(source, R.id.weightMin, "field 'mWeightMin'");
        // Cast to the EditText type declared for mWeightMin, which the fragment reads, parses and
        // rewrites during weight validation.
        target.mWeightMin = finder.castView(view, R.id.weightMin, "field 'mWeightMin'");
        view = finder.findRequiredView(source, R.id.weightMax, "field 'mWeightMax'");
        target.mWeightMax = finder.castView(view, R.id.weightMax, "field 'mWeightMax'");
        // mRelativeLayout is bound only to take focus and supply a window token when the fragment
        // clears focus and hides the keyboard in onPause.
        view = finder.findRequiredView(source, R.id.relativeLayout, "field 'mRelativeLayout'");
        target.mRelativeLayout = finder.castView(view, R.id.relativeLayout, "field 'mRelativeLayout'");
        // mNextButton is declared as the fragment's TextViewPressed type, so the view at
        // next_button must be that class for the assignment to succeed. The fragment only calls
        // setDeselected on it when weight validation fails.
        view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton'");
        target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'");
        // notificationIcon is bound only for its click, which leads back to SearchFragment through
        // onExitClick. No field keeps it, which is why unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.notificationIcon, "method 'onExitClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                // onExitClick hides the keyboard and replaces the fragment. After that the
                // target's view is destroyed and unbind clears its fields.
                target.onExitClick();
            }
        });
        // radio1 through radio40 each get their own listener instance calling the same
        // onCheckboxClick. The order of these blocks carries no meaning, because the state index
        // comes from the fragment's getCheckboxId switch, not from the listener.
        view = finder.findRequiredView(source, R.id.radio1, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                // castParam hands the clicked view to onCheckboxClick typed as LinearLayout. The
                // fragment then reads child 0 as an ImageView and child 1 as a TextView, so every
                // radio layout needs that child order.
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        // radio2 sits at position 1 in mCheckbox. That is body type value 2, because the fragment
        // restores body types at value minus 1.
        view = finder.findRequiredView(source, R.id.radio2, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio3, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio4, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio5, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio6, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio7, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        // radio8, at position 7, opens the eye color group. The fragment restores eye color value
        // 1 here through value plus 6, and saves that group from state indexes 7 to 12.
        view = finder.findRequiredView(source, R.id.radio8, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio9, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio10, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio11, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio12, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio13, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        // radio14, at position 13, starts the hair color group, reached by hair color value plus
        // 12. So value 1 lands here and value 8 lands on radio21.
        view = finder.findRequiredView(source, R.id.radio14, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio15, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio16, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio17, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio18, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio19, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio20, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio21, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        // radio22, at position 21, starts the body hair group, reached by value plus 20. Values 1
        // to 5 land on radio22 to radio26.
        view = finder.findRequiredView(source, R.id.radio22, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio23, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio24, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio25, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio26, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        // radio27, at position 26, starts the ethnicity group, which the fragment maps through a
        // table rather than an offset. Value 1 lands here, value 3 on radio28 (position 27), value
        // 2 on radio29 (position 28), and values 4 to 8 on radio30 to radio34.
        view = finder.findRequiredView(source, R.id.radio27, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio28, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio29, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio30, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio31, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio32, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio33, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        // radio35, at position 34, starts the facial hair group, reached by value plus 33. Value 1
        // lands here and value 6 lands on radio40.
        view = finder.findRequiredView(source, R.id.radio34, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio35, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio36, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio37, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio38, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.radio39, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        // After this block every radio view has a click handler. The list for mCheckbox is built
        // next; neither stage depends on the order of the two.
        view = finder.findRequiredView(source, R.id.radio40, "method 'onCheckboxClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onCheckboxClick(finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onCheckboxClick", 0));
            }
        });
        // Looks up all forty radio views again and packs them in this exact order, so list
        // position n holds radio(n+1). The fragment's restore offsets, its setupCheckboxNames
        // labels and getCheckboxId all assume that this position equals the state index.
        // Reordering these arguments would silently relabel every group and send clicks and saved
        // values to the wrong boxes.
        target.mCheckbox = finder.<android.widget.LinearLayout>listOf(
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio1, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio2, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio3, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio4, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio5, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio6, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio7, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio8, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio9, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio10, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio11, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio12, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio13, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio14, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio15, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio16, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio17, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio18, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio19, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio20, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio21, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio22, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio23, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio24, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio25, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio26, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio27, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio28, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio29, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio30, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio31, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio32, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio33, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio34, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio35, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio36, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio37, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio38, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio39, "field 'mCheckbox'"),
                finder.<android.widget.LinearLayout>findRequiredView(source, R.id.radio40, "field 'mCheckbox'")
        );
    }

    /**
     * Clears only the fields that bind assigned, so the fragment stops referring to the destroyed
     * views. The click listeners set on the views are left in place and go away with the views.
     */
    @Override
    public void unbind(T target) {
        // After this, fragment code that runs without a view sees null here, which is what
        // onDoneClick's null checks on mHeightMin and mHeightMax test for.
        target.mHeightMin = null;
        target.mHeightMax = null;
        target.mWeightMin = null;
        target.mWeightMax = null;
        target.mRelativeLayout = null;
        target.mNextButton = null;
        // mCheckbox becomes null while the fragment's mCheckboxState array survives. onCreateView
        // resets that array before rebinding and replaying the stored checks.
        target.mCheckbox = null;
    }
}
