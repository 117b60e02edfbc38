/*
 * Requests runtime permissions through a headless framework Fragment. requestPermissions drops the
 * permissions already granted and reports at once if none remain; otherwise it adds a
 * PermissionFragment holding the rest. The fragment asks for them in onCreate, first through a
 * dialog showing the tips when tips are given. On the result it reports to the PermissionCallback
 * and removes itself. The two overloads differ only in whether tips are passed.
 */
package com.telmeno.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * onPermissionsGranted gets the full requested array when nothing needed asking, or the
     * granted ones after a request; onPermissionsDenied gets only the refused ones.
     */
    public interface PermissionCallback {
        void onPermissionsGranted(String[] permission);
        void onPermissionsDenied(String[] permission);
    }

    /***
     *
     * @param tips 权限说明
     */
    public static void requestPermissions(Activity activity,String tips,String[] permission, PermissionCallback callback){
        List<String> needRequestPermission = new ArrayList<>();
        for(String str:permission){
            // Activity.checkSelfPermission needs API 23 or later; e.g. asking for two permissions
            // when one is already granted leaves only the other to request.
            if(activity.checkSelfPermission(str)!= PackageManager.PERMISSION_GRANTED){
                needRequestPermission.add(str);
            }
        }
        if(needRequestPermission.isEmpty()){
            if(callback!=null){
                // Passes the original array, not the filtered list, since every entry is already
                // granted.
                callback.onPermissionsGranted(permission);
            }
            return;
        }
        PermissionFragment permissionFragment = PermissionFragment.newInstanceByDialog(tips,needRequestPermission.toArray(new String[0]));
        // Set before the transaction so the callback is in place when onCreate starts the request;
        // the fragment is added without a view, tagged with its class's simple name.
        permissionFragment.setCallback(callback);
        //显示权限请求Fragment，启动权限请求
        activity.getFragmentManager().beginTransaction()
                .add(permissionFragment,permissionFragment.getClass().getSimpleName())
                .commit();
    }
    public static void requestPermissions(Activity activity, String[] permission, PermissionCallback callback){
        List<String> needRequestPermission = new ArrayList<>();
        for(String str:permission){
            if(activity.checkSelfPermission(str)!= PackageManager.PERMISSION_GRANTED){
                needRequestPermission.add(str);
            }
        }
        if(needRequestPermission.isEmpty()){
            if(callback!=null){
                callback.onPermissionsGranted(permission);
            }
            return;
        }
        // Same flow as the overload with tips, but without a dialog because tips stays null.
        PermissionFragment permissionFragment = PermissionFragment.newInstance(needRequestPermission.toArray(new String[0]));
        permissionFragment.setCallback(callback);
        //显示权限请求Fragment，启动权限请求
        activity.getFragmentManager().beginTransaction()
                .add(permissionFragment,permissionFragment.getClass().getSimpleName())
                .commit();
    }
    public static class PermissionFragment extends Fragment{
        private String tips;
        private String[] permissions;
        private PermissionCallback callback;
        /**
         * onRequestPermissionsResult ignores results that carry any other request code.
         */
        private static final int REQUEST_CODE_PERMISSION = 100;
        public PermissionFragment(){}
        /**
         * A fragment built with tips shows the dialog in onCreate before it requests.
         */
        public PermissionFragment(String tips){
            this.tips = tips;
        }

        public static PermissionFragment newInstance(String[] permissions){
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = permissions;
            return fragment;
        }
        public static PermissionFragment newInstanceByDialog(String tips,String[] permissions){
            PermissionFragment fragment = new PermissionFragment(tips);
            fragment.permissions = permissions;
            return fragment;
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment that the framework creates again takes its tips and permissions from the saved state.
            if (savedInstanceState != null) {
                tips = savedInstanceState.getString("tips");
                permissions = savedInstanceState.getStringArray("permissions");
            }
            if(TextUtils.isEmpty(tips)){
                // With no tips the request starts at once; Fragment.requestPermissions sends the
                // result to this fragment's onRequestPermissionsResult, not to the activity's.
                requestPermissions(permissions,REQUEST_CODE_PERMISSION);
                return;
            }
            //弹出弹窗告知权限功能
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(tips);
            builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //请求权限
                    PermissionFragment.this.requestPermissions(permissions,REQUEST_CODE_PERMISSION);
                }
            });
            // The dialog cannot be cancelled, so the request starts only from its one button.
            builder.setCancelable(false);
            builder.show();

        }
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saved so that a fragment the framework creates again can restore both values in
            // onCreate.
            outState.putString("tips", tips);
            outState.putStringArray("permissions", permissions);
        }
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An interrupted request arrives with empty arrays. That reports onPermissionsDenied
            // with an empty array.
            if(requestCode==REQUEST_CODE_PERMISSION){
                List<String> allowPermission = new ArrayList<>();
                List<String> refusePermission = new ArrayList<>();
                // permissions[i] pairs with grantResults[i]; e.g. asking for CAMERA and
                // RECORD_AUDIO when only CAMERA is granted ends in onPermissionsDenied with
                // RECORD_AUDIO alone.
                for(int i=0;i<permissions.length;i++){
                    String permisson = permissions[i];
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        //表明已经取得权限
                        allowPermission.add(permisson);
                    }else{
                        //表明没有取得权限
                        refusePermission.add(permisson);
                    }
                }
                // After this block the fragment removes itself whether or not a callback was set.
                if(callback!=null){
                    // Granted only when something was granted and nothing was refused. On denial the
                    // callback receives only the refused permissions.
                    if(!allowPermission.isEmpty() && refusePermission.isEmpty()){
                        callback.onPermissionsGranted(allowPermission.toArray(new String[0]));
                    }else{
                        Log.d("PermissionFragment",String.format("onPermissionsDenied: 未取得权限 %s",refusePermission.toString()));
                        callback.onPermissionsDenied(refusePermission.toArray(new String[0]));
                    }
                }
                //去除权限申请 fragment
                getFragmentManager().beginTransaction().remove(this).commit();
            }
        }

        public void setCallback(PermissionCallback callback) {
            this.callback = callback;
        }
    }
}
