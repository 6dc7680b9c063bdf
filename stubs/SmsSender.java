/**
 * Stand-in for the SMS billing service, which cannot be reached here. No message is sent and the
 * answer is always "unpaid", so a locked level stays locked.
 */
public class SmsSender
{

    /**
     * Sends the default payment message. 0 means paid; this stand-in always answers -1.
     */
    public int sendDefault()
    {
        return -1;
    }
}
