/*
 * Data binding lookup for this package's 24 layouts: a layout resource id becomes a small internal
 * id through a SparseIntArray, and that id picks the binding class to build for an inflated view
 * once the view's tag matches the tag expected for that layout. getLayoutId goes the other way,
 * from a tag to a resource id, and convertBrIdToString names binding variable ids by reading the
 * BR class through reflection. Layouts not listed give null or 0, and collectDependencies lists
 * one further mapper from the data binding library.
 */
package com.tortavio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortavio.databinding.ElMultiOperateApplyBindingImpl;
import com.tortavio.databinding.ElPopRedPacketLayoutBindingImpl;
import com.tortavio.databinding.ElViewPkProgressLayoutBindingImpl;
import com.tortavio.databinding.ElViewLivePkLayoutBindingImpl;
import com.tortavio.databinding.ElAudioLiveRoomAnchorItemBindingImpl;
import com.tortavio.databinding.ElLiveRoomAngelItemBindingImpl;
import com.tortavio.databinding.ElPopAudioLiveAnchorOperateBindingImpl;
import com.tortavio.databinding.ElPkModeDialogBinding;
import com.tortavio.databinding.ElPkModeMatchDialogBinding;
import com.tortavio.databinding.ElPkModeFriendDialogBinding;
import com.tortavio.databinding.ElItemPkFriendBinding;
import com.tortavio.databinding.ElDialogInterruptPkBinding;
import com.tortavio.databinding.ElActivityAnchorChangeCoverBinding;
import com.tortavio.databinding.ElDialogInterruptPkConfirmBinding;
import com.tortavio.databinding.ElFragmentVideoLivePrepareBinding;
import com.tortavio.databinding.ElLiveRoomTopCombinedViewBinding;
import com.tortavio.databinding.ElContributionPopLayoutBinding;
import com.tortavio.databinding.ElContributionInnerPopLayoutBinding;
import com.tortavio.databinding.ElLiveRoomContributionItemBinding;
import com.tortavio.databinding.ElAngelPopLayoutBinding;
import com.tortavio.databinding.ElNoblePopLayoutBinding;
import com.tortavio.databinding.ElLiveRoomNobleItemBinding;
import com.tortavio.databinding.ElOnlineAudiencePopLayoutBinding;
import com.tortavio.databinding.ElLiveRoomOnlineAudienceItemBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps the com.tortavio layouts that have a binding class to it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal ids start at 1 because SparseIntArray.get returns 0 for a key it lacks, and
     * getDataBinder reads 0 as an unknown layout; each id must stay positive and unique.
     */
    private static final int LAYOUT_ELMULTIOPERATEAPPLY = 1;
    private static final int LAYOUT_ELPOPREDPACKETLAYOUT = 2;
    private static final int LAYOUT_ELVIEWPKPROGRESSLAYOUT = 3;
    private static final int LAYOUT_ELVIEWLIVEPKLAYOUT = 4;
    private static final int LAYOUT_ELAUDIOLIVEROOMANCHORITEM = 5;
    private static final int LAYOUT_ELLIVEROOMANGELITEM = 6;
    private static final int LAYOUT_ELPOPAUDIOLIVEANCHOROPERATE = 7;
    private static final int LAYOUT_ELPKMODEDIALOG = 8;
    private static final int LAYOUT_ELPKMODEMATCHDIALOG = 9;
    private static final int LAYOUT_ELPKMODEFRIENDDIALOG = 10;
    private static final int LAYOUT_ELITEMPKFRIEND = 11;
    private static final int LAYOUT_ELDIALOGINTERRUPTPK = 12;
    private static final int LAYOUT_ELDIALOGINTERRUPTPKCONFIRM = 13;
    private static final int LAYOUT_ELLIVEROOMTOPCOMBINEDVIEW = 14;
    private static final int LAYOUT_ELCONTRIBUTIONPOPLAYOUT = 15;
    private static final int LAYOUT_ELCONTRIBUTIONINNERPOPLAYOUT = 16;
    private static final int LAYOUT_ELLIVEROOMCONTRIBUTIONITEM = 17;
    private static final int LAYOUT_ELANGELPOPLAYOUT = 18;
    private static final int LAYOUT_ELNOBLEPOPLAYOUT = 19;
    private static final int LAYOUT_ELLIVEROOMNOBLEITEM = 20;
    private static final int LAYOUT_ELONLINEAUDIENCEPOPLAYOUT = 21;
    private static final int LAYOUT_ELLIVEROOMONLINEAUDIENCEITEM = 22;
    private static final int LAYOUT_ELACTIVITYANCHORCHANGECOVER = 23;
    private static final int LAYOUT_ELFRAGMENTVIDEOLIVEPREPARE = 24;

    /**
     * The 7 is only an initial capacity; SparseIntArray grows as needed to hold all 24 entries put
     * below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

    static {
        // Keys are the app's R.layout ids and values are the internal ids above. A layout left out
        // here makes getDataBinder return null for it, even when a branch for its internal id
        // exists below.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_multi_operate_apply, LAYOUT_ELMULTIOPERATEAPPLY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_pop_red_packet_layout, LAYOUT_ELPOPREDPACKETLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_view_pk_progress_layout, LAYOUT_ELVIEWPKPROGRESSLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_view_live_pk_layout, LAYOUT_ELVIEWLIVEPKLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_audio_live_room_anchor_item, LAYOUT_ELAUDIOLIVEROOMANCHORITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_live_room_angel_item, LAYOUT_ELLIVEROOMANGELITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_pop_audio_live_anchor_operate, LAYOUT_ELPOPAUDIOLIVEANCHOROPERATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_pk_mode_dialog, LAYOUT_ELPKMODEDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_pk_mode_match_dialog, LAYOUT_ELPKMODEMATCHDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_pk_mode_friend_dialog, LAYOUT_ELPKMODEFRIENDDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_item_pk_friend, LAYOUT_ELITEMPKFRIEND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_dialog_interrupt_pk, LAYOUT_ELDIALOGINTERRUPTPK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_dialog_interrupt_pk_confirm, LAYOUT_ELDIALOGINTERRUPTPKCONFIRM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_live_room_top_combined_view, LAYOUT_ELLIVEROOMTOPCOMBINEDVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_contribution_pop_layout, LAYOUT_ELCONTRIBUTIONPOPLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_contribution_inner_pop_layout, LAYOUT_ELCONTRIBUTIONINNERPOPLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_live_room_contribution_item, LAYOUT_ELLIVEROOMCONTRIBUTIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_angel_pop_layout, LAYOUT_ELANGELPOPLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_noble_pop_layout, LAYOUT_ELNOBLEPOPLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_live_room_noble_item, LAYOUT_ELLIVEROOMNOBLEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_online_audience_pop_layout, LAYOUT_ELONLINEAUDIENCEPOPLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_live_room_online_audience_item, LAYOUT_ELLIVEROOMONLINEAUDIENCEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_activity_anchor_change_cover, LAYOUT_ELACTIVITYANCHORCHANGECOVER);
        // Adding a layout takes four edits kept in step: a constant, a put here, a branch in
        // getDataBinder and a tag case in getLayoutId.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_fragment_video_live_prepare, LAYOUT_ELFRAGMENTVIDEOLIVEPREPARE);
    }

    /**
     * Returns a new binding for a view inflated from one of the listed layouts, or null when
     * layoutId is not in the lookup. For a listed layout, the view must carry that layout's exact
     * tag string, or an exception is thrown instead of null being returned.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.el_pk_mode_dialog maps to 8, while a layout id that was never put is
        // absent and gives 0.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Zero, meaning not found, skips straight to the null return.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A missing tag fails only for a listed layout, and with RuntimeException rather than
            // the IllegalArgumentException thrown for a wrong tag; an unlisted layout with no tag
            // still returns null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each branch matches one internal id, then the string "layout/<layout name>_0" for
            // it; the check calls equals on that string, so a tag that is not a String never
            // matches and throws.
            if (localizedLayoutId == LAYOUT_ELMULTIOPERATEAPPLY) {
                if ("layout/el_multi_operate_apply_0".equals(tag)) {
                    return new ElMultiOperateApplyBindingImpl(component, view);
                }
                // The message names the layout and echoes the received tag, e.g. "The tag for
                // el_multi_operate_apply is invalid. Received: layout/el_item_pk_friend_0" when a
                // view of another layout is passed with this id.
                throw new IllegalArgumentException("The tag for el_multi_operate_apply is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELPOPREDPACKETLAYOUT) {
                if ("layout/el_pop_red_packet_layout_0".equals(tag)) {
                    return new ElPopRedPacketLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for el_pop_red_packet_layout is invalid. Received: " + tag);
            }
            // Every matching call builds a new binding object; nothing is cached, so binding the
            // same view twice gives two bindings.
            if (localizedLayoutId == LAYOUT_ELVIEWPKPROGRESSLAYOUT) {
                if ("layout/el_view_pk_progress_layout_0".equals(tag)) {
                    return new ElViewPkProgressLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for el_view_pk_progress_layout is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELVIEWLIVEPKLAYOUT) {
                if ("layout/el_view_live_pk_layout_0".equals(tag)) {
                    return new ElViewLivePkLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for el_view_live_pk_layout is invalid. Received: " + tag);
            }
            // The match is exact and case-sensitive, so "Layout/el_audio_live_room_anchor_item_0"
            // or the same name with another suffix throws.
            if (localizedLayoutId == LAYOUT_ELAUDIOLIVEROOMANCHORITEM) {
                if ("layout/el_audio_live_room_anchor_item_0".equals(tag)) {
                    return new ElAudioLiveRoomAnchorItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for el_audio_live_room_anchor_item is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELLIVEROOMANGELITEM) {
                if ("layout/el_live_room_angel_item_0".equals(tag)) {
                    return new ElLiveRoomAngelItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for el_live_room_angel_item is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELPOPAUDIOLIVEANCHOROPERATE) {
                if ("layout/el_pop_audio_live_anchor_operate_0".equals(tag)) {
                    return new ElPopAudioLiveAnchorOperateBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for el_pop_audio_live_anchor_operate is invalid. Received: " + tag);
            }
            // Ids 1 to 7 build classes named with BindingImpl, and from here on the classes are
            // named with Binding alone; all are built from the component and the view the same
            // way.
            if (localizedLayoutId == LAYOUT_ELPKMODEDIALOG) {
                if ("layout/el_pk_mode_dialog_0".equals(tag)) {
                    return new ElPkModeDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_pk_mode_dialog is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELPKMODEMATCHDIALOG) {
                if ("layout/el_pk_mode_match_dialog_0".equals(tag)) {
                    return new ElPkModeMatchDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_pk_mode_match_dialog is invalid. Received: " + tag);
            }
            // Full path for one layout: a view inflated from el_pk_mode_friend_dialog arrives with
            // its R.layout id, the lookup gives 10, this branch is taken, and the tag
            // "layout/el_pk_mode_friend_dialog_0" yields a new ElPkModeFriendDialogBinding.
            if (localizedLayoutId == LAYOUT_ELPKMODEFRIENDDIALOG) {
                if ("layout/el_pk_mode_friend_dialog_0".equals(tag)) {
                    return new ElPkModeFriendDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_pk_mode_friend_dialog is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELITEMPKFRIEND) {
                if ("layout/el_item_pk_friend_0".equals(tag)) {
                    return new ElItemPkFriendBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_item_pk_friend is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELDIALOGINTERRUPTPK) {
                if ("layout/el_dialog_interrupt_pk_0".equals(tag)) {
                    return new ElDialogInterruptPkBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_dialog_interrupt_pk is invalid. Received: " + tag);
            }
            // Ids 23 and 24 are tested here, before 13 and 14; because each test compares one
            // exact id, reordering the branches changes no result.
            if (localizedLayoutId == LAYOUT_ELACTIVITYANCHORCHANGECOVER) {
                if ("layout/el_activity_anchor_change_cover_0".equals(tag)) {
                    return new ElActivityAnchorChangeCoverBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_activity_anchor_change_cover is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELFRAGMENTVIDEOLIVEPREPARE) {
                if ("layout/el_fragment_video_live_prepare_0".equals(tag)) {
                    return new ElFragmentVideoLivePrepareBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_fragment_video_live_prepare is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELDIALOGINTERRUPTPKCONFIRM) {
                if ("layout/el_dialog_interrupt_pk_confirm_0".equals(tag)) {
                    return new ElDialogInterruptPkConfirmBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_dialog_interrupt_pk_confirm is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELLIVEROOMTOPCOMBINEDVIEW) {
                if ("layout/el_live_room_top_combined_view_0".equals(tag)) {
                    return new ElLiveRoomTopCombinedViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_live_room_top_combined_view is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELCONTRIBUTIONPOPLAYOUT) {
                if ("layout/el_contribution_pop_layout_0".equals(tag)) {
                    return new ElContributionPopLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_contribution_pop_layout is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELCONTRIBUTIONINNERPOPLAYOUT) {
                if ("layout/el_contribution_inner_pop_layout_0".equals(tag)) {
                    return new ElContributionInnerPopLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_contribution_inner_pop_layout is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELLIVEROOMCONTRIBUTIONITEM) {
                if ("layout/el_live_room_contribution_item_0".equals(tag)) {
                    return new ElLiveRoomContributionItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_live_room_contribution_item is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELANGELPOPLAYOUT) {
                if ("layout/el_angel_pop_layout_0".equals(tag)) {
                    return new ElAngelPopLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_angel_pop_layout is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELNOBLEPOPLAYOUT) {
                if ("layout/el_noble_pop_layout_0".equals(tag)) {
                    return new ElNoblePopLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_noble_pop_layout is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELLIVEROOMNOBLEITEM) {
                if ("layout/el_live_room_noble_item_0".equals(tag)) {
                    return new ElLiveRoomNobleItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_live_room_noble_item is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELONLINEAUDIENCEPOPLAYOUT) {
                if ("layout/el_online_audience_pop_layout_0".equals(tag)) {
                    return new ElOnlineAudiencePopLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_online_audience_pop_layout is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELLIVEROOMONLINEAUDIENCEITEM) {
                if ("layout/el_live_room_online_audience_item_0".equals(tag)) {
                    return new ElLiveRoomOnlineAudienceItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for el_live_room_online_audience_item is invalid. Received: " + tag);
            }
        }
        // Reached for unlisted layouts; a listed id with no matching branch would also end here,
        // without its tag ever being checked.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout id gets a binding from this mapper for an array of root views.
        return null;
    }

    /**
     * Reverse of the tag checks in getDataBinder: each tag accepted there maps here to its layout,
     * and anything else, null included, gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Exact, case-sensitive matches, so "layout/el_multi_operate_apply_1" or the name without
        // the "_0" suffix gives 0.
        if ("layout/el_multi_operate_apply_0".equals(tag)) {
            return R.layout.el_multi_operate_apply;
        }
        if ("layout/el_pop_red_packet_layout_0".equals(tag)) {
            return R.layout.el_pop_red_packet_layout;
        }
        if ("layout/el_view_pk_progress_layout_0".equals(tag)) {
            return R.layout.el_view_pk_progress_layout;
        }
        if ("layout/el_view_live_pk_layout_0".equals(tag)) {
            return R.layout.el_view_live_pk_layout;
        }
        if ("layout/el_audio_live_room_anchor_item_0".equals(tag)) {
            return R.layout.el_audio_live_room_anchor_item;
        }
        if ("layout/el_live_room_angel_item_0".equals(tag)) {
            return R.layout.el_live_room_angel_item;
        }
        if ("layout/el_pop_audio_live_anchor_operate_0".equals(tag)) {
            return R.layout.el_pop_audio_live_anchor_operate;
        }
        if ("layout/el_pk_mode_dialog_0".equals(tag)) {
            return R.layout.el_pk_mode_dialog;
        }
        if ("layout/el_pk_mode_match_dialog_0".equals(tag)) {
            return R.layout.el_pk_mode_match_dialog;
        }
        if ("layout/el_pk_mode_friend_dialog_0".equals(tag)) {
            return R.layout.el_pk_mode_friend_dialog;
        }
        if ("layout/el_item_pk_friend_0".equals(tag)) {
            return R.layout.el_item_pk_friend;
        }
        if ("layout/el_dialog_interrupt_pk_0".equals(tag)) {
            return R.layout.el_dialog_interrupt_pk;
        }
        if ("layout/el_dialog_interrupt_pk_confirm_0".equals(tag)) {
            return R.layout.el_dialog_interrupt_pk_confirm;
        }
        if ("layout/el_activity_anchor_change_cover_0".equals(tag)) {
            return R.layout.el_activity_anchor_change_cover;
        }
        if ("layout/el_fragment_video_live_prepare_0".equals(tag)) {
            return R.layout.el_fragment_video_live_prepare;
        }
        if ("layout/el_live_room_top_combined_view_0".equals(tag)) {
            return R.layout.el_live_room_top_combined_view;
        }
        if ("layout/el_contribution_pop_layout_0".equals(tag)) {
            return R.layout.el_contribution_pop_layout;
        }
        if ("layout/el_contribution_inner_pop_layout_0".equals(tag)) {
            return R.layout.el_contribution_inner_pop_layout;
        }
        if ("layout/el_live_room_contribution_item_0".equals(tag)) {
            return R.layout.el_live_room_contribution_item;
        }
        if ("layout/el_angel_pop_layout_0".equals(tag)) {
            return R.layout.el_angel_pop_layout;
        }
        if ("layout/el_noble_pop_layout_0".equals(tag)) {
            return R.layout.el_noble_pop_layout;
        }
        if ("layout/el_live_room_noble_item_0".equals(tag)) {
            return R.layout.el_live_room_noble_item;
        }
        if ("layout/el_online_audience_pop_layout_0".equals(tag)) {
            return R.layout.el_online_audience_pop_layout;
        }
        if ("layout/el_live_room_online_audience_item_0".equals(tag)) {
            return R.layout.el_live_room_online_audience_item;
        }
        // Android resource ids are never 0, so callers can test for it.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids with no public static int field in BR give null.
        return InnerBrLookup.BR_NAMES.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Each call returns a new list holding a new mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class: its static block runs on the first convertBrIdToString call rather than when
     * this mapper loads, so the reflection runs once and only if a name is asked for.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> BR_NAMES = new SparseArray<>();

        static {
            // getFields lists public fields, inherited ones included; only static int fields are
            // taken, so other fields are skipped.
            for (Field field : BR.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                    try {
                        // Two fields with the same value keep whichever is read last, and
                        // getFields gives no fixed order.
                        BR_NAMES.put(field.getInt(null), field.getName());
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
    }
}
