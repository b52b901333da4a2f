// Stand-in for the app's backend API (not the real server): one mail the stand-in "sent"
// (password reset, email verification code, error notices). Nothing is delivered; tests read
// StandInServer.outbox().
package standin.server;

public final class Mail {
    public final String to;
    public final String subject;
    public final String body;

    Mail(String to, String subject, String body) {
        this.to = to;
        this.subject = subject;
        this.body = body;
    }
}
