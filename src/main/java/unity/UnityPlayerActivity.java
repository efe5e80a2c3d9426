package unity;

import android.os.Bundle;

import com.fenvania.aly.RewardActivity;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity base: Unity's player view is its content, so the first child of
 * android.R.id.content is a ViewGroup that the splashes add their view to.
 */
public abstract class UnityPlayerActivity extends RewardActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
