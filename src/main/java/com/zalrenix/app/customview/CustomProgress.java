/*
 * Shows a modal loading dialog with an animated image that loops until the dialog is closed. The
 * constructor inflates the layout and builds the dialog. show() displays it and starts
 * startAnimate(), which reschedules itself through the shared Handler. cancel() and dismiss()
 * close the dialog and clear that Handler's queue, which is the only thing that stops the loop.
 */
package com.zalrenix.app.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalrenix.app.model.UtilApp;
import com.dalvafen.app.R;

public class CustomProgress
{

    private View v;
    private Context mContext;
    private AlertDialog.Builder loadingDialogBuilder;
    private AlertDialog loadingDialog;
    private ImageView imageView;
    private ImageView background;
    /**
     * Index into flavours of the next image to show; it keeps advancing across show() calls.
     */
    private int counter = 0;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this object; build it on a thread that has a Looper, such as the main thread.
     */
    private final Handler handler = new Handler();

    private int flavours[] = new int[]{
            R.drawable.grocery,
            R.drawable.personal,
            R.drawable.baverage,
            R.drawable.baby,
            R.drawable.fruits,
            R.drawable.dairy
    };


    public CustomProgress(Context context)
    {


        this.v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_loader_layout, null);

        mContext = context;
        imageView = (ImageView) v.findViewById(R.id.loaderImage);
        background = (ImageView) v.findViewById(R.id.loaderBackground);

        loadingDialogBuilder = new AlertDialog.Builder(context);
        // Not cancelable, so the back key and outside touches cannot close it; only cancel() or
        // dismiss() can.
        loadingDialog = loadingDialogBuilder.setView(v).setCancelable(false).create();
    }

    public void show()
    {
        loadingDialog.show();
        // Sets the window width to 280 pixels and lets the height wrap its content.
        loadingDialog.getWindow().setLayout(280, ViewGroup.LayoutParams.WRAP_CONTENT);
        startAnimate();
    }

    public void cancel()
    {
        loadingDialog.setCancelable(true);
        loadingDialog.cancel();
        // Removes every pending runnable so the animation chain stops; without this, startAnimate
        // would keep re-posting itself after the dialog is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public void dismiss() {
        loadingDialog.dismiss();
        handler.removeCallbacksAndMessages(null);
    }


    // Cycles through the flavour images: bounce one in, slide it out, then show the next
    private void startAnimate()
    {
        // Wraps after the last image: once counter reaches 6, the next call shows index 0 again.
        if(counter >= flavours.length)
            counter = 0;

        imageView.setImageResource(flavours[counter]);

        YoYo.with(Techniques.BounceInUp).duration(UtilApp.ANIMATE_DURATION).playOn(imageView);
        // Each image takes two ANIMATE_DURATION steps, the bounce-in and then the slide-out,
        // before the recursive call; at 500 ms that is one image per second.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                YoYo.with(Techniques.SlideOutUp).duration(UtilApp.ANIMATE_DURATION).playOn(imageView);
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        startAnimate();
                    }
                }, UtilApp.ANIMATE_DURATION);
            }
        }, UtilApp.ANIMATE_DURATION);

        // Runs right after posting, so the next scheduled call picks the following image.
        counter++;
    }


}
