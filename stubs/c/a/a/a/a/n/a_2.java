// Stand-in for the ad SDK's (obfuscated) video view listener holder (outside code): only the listener interface that
// its video views report to (mute change, pause/start/end/resume, controls hidden, progress).
package c.a.a.a.a.n;

public final class a_2 {
    private a_2() {
    }

    public interface iIi1i_2 {
        void a();

        void a(int position, int duration);

        void b();

        void b(boolean muted);

        void d();

        void e();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }
}
