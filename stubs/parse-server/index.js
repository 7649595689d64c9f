// Stand-in for the app's Parse backend: the real Parse Server (npm) on the private PostgreSQL
// cluster that start.sh makes, listening on 127.0.0.1 only. Run with the data folder as cwd
// (uploaded files go to ./files). Settings are local test values, not the vendor's.
const path = require('path');
const http = require('http');
const express = require('express');
const { ParseServer } = require('parse-server');
const FileSystemAdapter = require('@parse/fs-files-adapter');

const port = Number(process.env.PARSE_PORT || 1337);
const serverURL = `http://127.0.0.1:${port}/parse`;

// Mail (password reset, tutorial/invitation e-mails) is not sent: it is appended to the
// MailOutbox class, where tests and runs read it.
const mailAdapter = {
  sendMail: ({ to, subject, text }) =>
    new Parse.Object('MailOutbox').save({ to, subject, text }, { useMasterKey: true }),
};

const config = {
  databaseURI: process.env.PARSE_DB_URI,
  appId: 'norvivan-buddy',
  clientKey: 'norvivan-client-key',
  masterKey: 'norvivan-master-key',
  appName: 'Norvivan Buddy',
  serverURL,
  publicServerURL: serverURL,
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  filesAdapter: new FileSystemAdapter(),
  emailAdapter: mailAdapter,
  passwordPolicy: { resetPasswordSuccessOnInvalidEmail: false },
  allowClientClassCreation: true,
  enforcePrivateUsers: false, // users readable by others, as parse.com had it (member lists)
  liveQuery: { classNames: ['BuddyPremium', 'MBus'] },
};

async function main() {
  const parseServer = new ParseServer(config);
  await parseServer.start();
  const app = express();
  // The app expects 205 (EMAIL_NOT_FOUND) for an unknown address; Parse Server 9 answers 101.
  app.post('/parse/requestPasswordReset', express.json({ type: () => true }), async (req, res, next) => {
    const email = req.body && req.body.email;
    if (typeof email !== 'string' || !email) return next();
    const user = await new Parse.Query(Parse.User).equalTo('email', email).first({ useMasterKey: true });
    if (user) return next();
    res.status(400).json({ code: Parse.Error.EMAIL_NOT_FOUND, error: `No user found with email ${email}.` });
  });
  app.use('/parse', parseServer.app);
  const httpServer = http.createServer(app);
  await new Promise((resolve) => httpServer.listen(port, '127.0.0.1', resolve));
  await ParseServer.createLiveQueryServer(httpServer, {}, config);
  console.log(`parse-server ready at ${serverURL}`);
}

main().catch((e) => {
  console.error(e);
  process.exit(1);
});
