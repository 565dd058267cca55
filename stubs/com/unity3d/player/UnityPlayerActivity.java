// Stand-in for Unity's Android player activity: the game's engine is not part of this project.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain view where Unity would draw the game.
        setContentView(new View(this));
    }
}
